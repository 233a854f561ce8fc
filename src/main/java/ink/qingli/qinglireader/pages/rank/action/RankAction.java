/*
 * Requests ranking feed lists through the Retrofit IndexServices.getTopList call and reports the
 * outcome to an ActionListener. The two overloads differ only in page size and the last argument.
 * One uses a fixed page size of 12 with "timeline", and the other uses a page size chosen by the
 * caller with "grid". A response with a null body is reported as Error("null"), and a network
 * failure is reported with the throwable's message. Both calls are enqueued, so results arrive
 * later through the callback.
 */
package ink.qingli.qinglireader.pages.rank.action;

import android.content.Context;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.services.IndexServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RankAction {
    private IndexServices indexServices;

    /**
     * Builds the service from the shared RetrofitManager instance for this context.
     */
    public RankAction(Context context){
        Retrofit manager = RetrofitManager.getInstance(context);
        indexServices = manager.create(IndexServices.class);
    }

    public void getRankData(final ActionListener<List<Feed>> indexActionListener, int page, String topType, String subType){
        // With no listener there is nobody to report to, so the request is never made.
        if(null == indexActionListener) return;
        Call<List<Feed>> call = indexServices.getTopList(page, 12, "", topType, subType, "timeline");
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                // A response can arrive with no body, for example on a non-2xx status; that case
                // goes to Error with the literal message "null".
                if(response.body() != null){
                    indexActionListener.Succ(response.body());
                }else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                // getMessage can be null, so Error may receive a null message.
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Same flow as the overload above, but the caller sets the page size and "grid" is sent in
     * place of "timeline".
     */
    public void getRankData(final ActionListener<List<Feed>> indexActionListener, int page, int pageSize, String topType, String subType){
        if(null == indexActionListener) return;
        Call<List<Feed>> call = indexServices.getTopList(page, pageSize, "", topType, subType, "grid");
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if(response.body() != null){
                    indexActionListener.Succ(response.body());
                }else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }
}
