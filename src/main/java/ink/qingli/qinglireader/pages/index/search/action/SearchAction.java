/*
 * Wraps three search endpoints of a Retrofit service that is created once in the constructor and
 * shared by every call. Each method follows the same path: it skips the request when no listener
 * is given, enqueues the call, hands the body to Succ on any HTTP response, and hands the
 * throwable's message to Error when the call itself fails. Calls hold no other state, so they can
 * be made and can complete in any order.
 */
package ink.qingli.qinglireader.pages.index.search.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.services.SearchServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAction {

    /**
     * Created from the app's Retrofit instance; all three requests go through it.
     */
    private SearchServices searchServices;

    public SearchAction(Context context) {
        searchServices = RetrofitManager.getInstance(context).create(SearchServices.class);
    }

    /**
     * 获取搜索列表
     */
    public void getSearchArticle(final ActionListener<List<Feed>> listener, Map<String, Object> options) {
        // With no listener there is no one to deliver to, so the request is never sent.
        if (listener == null) return;
        searchServices.getSearchArticle(options)
                .enqueue(new Callback<List<Feed>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                        // Reached for every HTTP response, not only 2xx. Retrofit's body() is null
                        // for unsuccessful responses, so Succ may receive null.
                        listener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                        // getMessage() can be null, and Error then receives null.
                        String message = t.getMessage();
                        listener.Error(message);
                    }
                });
    }


    /**
     * 请求筛选项
     */
    public void getSearchFilter(final ActionListener<List<Filter>> listener) {
        if (listener == null) return;
        searchServices.getCategory().enqueue(new Callback<List<Filter>>() {
            @Override
            public void onResponse(@NonNull Call<List<Filter>> call, @NonNull Response<List<Filter>> response) {
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Filter>> call, @NonNull Throwable t) {
                String message = t.getMessage();
                listener.Error(message);
            }
        });
    }


    /**
     * 请求热门搜索
     */
    public void getSearchHot(final ActionListener<List<TagFilter>> listener, int limit) {
        if (listener == null) return;
        // limit is forwarded to the service without any range check.
        searchServices.getSearchHot(limit).enqueue(new Callback<List<TagFilter>>() {
            @Override
            public void onResponse(@NonNull Call<List<TagFilter>> call, @NonNull Response<List<TagFilter>> response) {
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<TagFilter>> call, @NonNull Throwable t) {
                String message = t.getMessage();
                listener.Error(message);
            }
        });
    }

}
