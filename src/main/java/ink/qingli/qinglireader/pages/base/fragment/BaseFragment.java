/*
 * Common base fragment for the app's pages, with empty lifecycle-style hooks (getData, initUI,
 * initAction, initOther, render, login) and empty callbacks for follow, balance, letter and
 * user-detail changes, which subclasses override. getStatusBarHeight reads the value kept by the
 * hosting BaseActivity.
 */
package ink.qingli.qinglireader.pages.base.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public class BaseFragment extends Fragment {
    public  void getData() {
    }
    public void initUI(View view) {
    }
    public void initAction() {
    }
    public void initOther() {
    }
    public void render() {
    }
    public void login() {
    }

    public void goTagPage(String tagName) {
    }
    public int getStatusBarHeight() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // A detached fragment has no activity, so 0 is returned rather than failing.
        if (baseActivity == null) {
            return 0;
        }
        return baseActivity.statusBarHeight;
    }
    public void changeFollowItem(String followedUid, int followSign, long followNum, int tag) {}

    public void changeBalance() {

    }

    public void deleteUserLetter(String alarmId) {}

    public void setUpdateSign() {}

    public void changeUserDetail(UserChangedInfo userInfo) {}
}
