package ink.qingli.qinglireader.pages.detail.listener;

import ink.qingli.qinglireader.api.bean.funding.UserSupportData;

/**
 * Reports that a point support request failed, or that it succeeded, with the returned
 * UserSupportData.
 */
public interface PointSupportListener {
    void pointFail();

    void pointSucc(UserSupportData userSupportData);
}
