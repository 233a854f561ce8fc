/*
 * Wraps six recommendation endpoints of IndexServices. Each one fetches a HorzionContainers
 * payload for a group or a tag and hands the result to an ActionListener. The constructor builds
 * the service once from the shared RetrofitManager. Every method then follows the same path: skip
 * when the listener is null, build the Call, enqueue it, and report the body through Succ or a
 * failure through Error. Nothing is returned to the caller, and only the service is kept between
 * calls, so the methods can be called in any order.
 */
package ink.qingli.qinglireader.pages.index.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.api.services.IndexServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorIndexAction {

    /**
     * Retrofit proxy created once per instance and reused by every request method below.
     */
    private IndexServices indexServices;

    public HorIndexAction(Context mContext) {
        // The configured Retrofit comes from RetrofitManager.getInstance(mContext); the context
        // itself is not kept by this class.
        indexServices = RetrofitManager.getInstance(mContext).create(IndexServices.class);
    }

    public void getIndexRecommendBannerList(ActionListener<HorzionContainers> indexActionListener, int group_id, int tab_id, int rec_type) {
        // With no listener nobody can receive the result, so no request is sent at all.
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        // Group list request: besides the two ids and rec_type it always sends the fixed string
        // "flow" and the fixed value 12, which the group tab and more variants do not send.
        call = indexServices.getRecommendGroupList(group_id, tab_id,"flow",rec_type, 12);

        // enqueue returns immediately and runs the call asynchronously; exactly one of onFailure
        // or onResponse fires later.
        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                // Network and conversion failures land here; getMessage() may be null, in which
                // case the listener receives null rather than a text.
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                // Retrofit leaves body() null for non-2xx replies as well as empty ones, so HTTP
                // errors reach the listener as Error("null") with no status code.
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }

    public void getIndexRecommendBannerMore(ActionListener<HorzionContainers> indexActionListener, int group_id, int tab_id) {
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        // Unlike the list request, this one carries only the two ids, with no rec_type and none of
        // the fixed list values.
        call = indexServices.getRecommendGroupMore(group_id, tab_id);

        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }

    public void getIndexRecommendBannerTab(ActionListener<HorzionContainers> indexActionListener, int group_id, int tab_id, int rec_type) {
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        // Passes rec_type, but not the "flow" string or the 12 that the list request adds.
        call = indexServices.getRecommendGroupTab(group_id, tab_id, rec_type);

        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }

    public void getTagRecommendBannerList(ActionListener<HorzionContainers> indexActionListener, int tag_id, int tab_id, int rec_type, String rec_tag_name) {
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        // Tag version of the list request: rec_tag_name is passed between tag_id and tab_id, and
        // the same "flow" and 12 are sent.
        call = indexServices.getTagPropsGroupList(tag_id,rec_tag_name, tab_id, "flow", rec_type, 12);

        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }

    /**
     * The only tag method without a tab_id; rec_type and rec_tag_name are forwarded with the tag
     * id.
     */
    public void getTagRecommendBannerMore(ActionListener<HorzionContainers> indexActionListener, int tag_id, int rec_type, String rec_tag_name) {
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        call = indexServices.getTagPropsGroupMore(tag_id, rec_tag_name, rec_type);

        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }

    public void getTagRecommendBannerTab(ActionListener<HorzionContainers> indexActionListener, int tag_id, int tab_id, int rec_type, String rec_tag_name) {
        if (indexActionListener == null) {
            return;
        }

        Call<HorzionContainers> call;
        // Same arguments as the tag list request, minus the "flow" string and the 12.
        call = indexServices.getTagPropsGroupTab(tag_id, rec_tag_name, tab_id, rec_type);

        call.enqueue(new Callback<HorzionContainers>() {
            @Override
            public void onFailure(@NonNull Call<HorzionContainers> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<HorzionContainers> call, @NonNull Response<HorzionContainers> response) {
                if (response.body() != null)
                    indexActionListener.Succ(response.body());
                else
                    indexActionListener.Error("null");
            }
        });
    }


}
