/*
 * Wraps the funding requests. Each method sends one call through a FundingServices proxy built
 * from RetrofitManager in the constructor and hands the result to the given ActionListener. A
 * non-null body goes to Succ and a missing one to Error with the text "null", while transport
 * failures pass the exception message to Error. Only doFunding sends a body, built from a HashMap
 * by GetRequestBody.getQingliRequestBody; the reads pass plain values. A null listener makes each
 * method return before any request.
 */
package ink.qingli.qinglireader.pages.detail.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.funding.PointSupportData;
import ink.qingli.qinglireader.api.bean.funding.UserSupportData;
import ink.qingli.qinglireader.api.services.FundingServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundingAction {
    private Context mContext;
    private FundingServices fundingServices;

    public FundingAction(Context context) {
        mContext = context;
        fundingServices = RetrofitManager.getInstance(mContext).create(FundingServices.class);
    }

    /**
     * The listener is not declared final, but it is never reassigned, so the anonymous callback
     * can capture it. No range check is done on point_amount, so the server receives whatever
     * value is given.
     */
    public void doFunding(ActionListener<UserSupportData> indexActionListener, String pointEventId, String pointObjectId, String pointType, int point_amount) {
        if (indexActionListener == null) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("point_event_id", pointEventId);
        data.put("point_object_id", pointObjectId);
        data.put("point_type", pointType);
        // point_amount is boxed to an Integer in the map, and the three ids stay strings.
        data.put("point_amount", point_amount);
        // device_os is sent as a fixed 1; callers cannot set it.
        data.put("device_os", 1);

        fundingServices.doSupport(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<UserSupportData>() {
            @Override
            public void onResponse(@NonNull Call<UserSupportData> call, @NonNull Response<UserSupportData> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserSupportData> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getMainTypeShow(ActionListener<Banner> indexActionListener, int device_type) {
        if (indexActionListener == null) return;

        // device_type is passed through unchanged, and the reply is a single Banner, not a list.
        fundingServices.getMainCorner(device_type).enqueue(new Callback<Banner>() {
            @Override
            public void onResponse(@NonNull Call<Banner> call, @NonNull Response<Banner> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Banner> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getPointInfo(ActionListener<PointSupportData> indexActionListener) {
        if (indexActionListener == null) return;

        // getSupportInfo always receives the fixed argument 1, and this method takes no parameter
        // to vary it.
        fundingServices.getSupportInfo(1).enqueue(new Callback<PointSupportData>() {
            @Override
            public void onResponse(@NonNull Call<PointSupportData> call, @NonNull Response<PointSupportData> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PointSupportData> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }
    public void getUserPointInfo(ActionListener<UserSupportData> indexActionListener, String fromId) {
        if (indexActionListener == null) return;

        // Looks up support data for fromId and returns the same UserSupportData type that
        // doFunding yields.
        fundingServices.getUserInfo(fromId).enqueue(new Callback<UserSupportData>() {
            @Override
            public void onResponse(@NonNull Call<UserSupportData> call, @NonNull Response<UserSupportData> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserSupportData> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }
}
