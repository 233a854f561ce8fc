/*
 * Fetches data for the discover category screens over the network: the tag library index, the
 * filters of one category, and a list of feeds. The constructor builds a DiscoverServices client
 * once, and each request method enqueues an asynchronous Retrofit call on it. Results go back
 * through the given ActionListener. Succ receives the body on an HTTP success. Error receives the
 * status message for a non-success response, or the throwable's message when the call fails
 * outright.
 */
package ink.qingli.qinglireader.pages.discover.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.services.DiscoverServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryAction {
    private Context mContext;
    private DiscoverServices discoverServices;

    public CategoryAction(Context mContext) {
        this.mContext = mContext;

        // The service client is created once here and reused by every request method.
        discoverServices = RetrofitManager.getInstance(mContext).create(DiscoverServices.class);
    }

    public void getLib(ActionListener<List<TagLib>> indexActionListener) {
        // With no listener there is nobody to hand the result to, so no request is sent at all.
        if (indexActionListener == null) {
            return;
        }
        discoverServices.getLibraryIndex().enqueue(new Callback<List<TagLib>>() {
            @Override
            public void onResponse(@NonNull Call<List<TagLib>> call, @NonNull Response<List<TagLib>> response) {
                // A response that arrived with a non-2xx status is reported as an error carrying
                // the HTTP status message, and its body is not read.
                if (!response.isSuccessful()) {
                    indexActionListener.Error(response.message());
                    return;
                }
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<TagLib>> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }
    public void getCategoryFilter(ActionListener<List<Filter>> indexActionListener, String library_id, String categoryId) {
        if (indexActionListener == null) {
            return;
        }
        // Both ids are passed unchanged to the service call; success and error are handled the
        // same way as in getLib.
        discoverServices.getLibraryCategory(library_id,categoryId).enqueue(new Callback<List<Filter>>() {
            @Override
            public void onResponse(@NonNull Call<List<Filter>> call, @NonNull Response<List<Filter>> response) {
                if (!response.isSuccessful()) {
                    indexActionListener.Error(response.message());
                    return;
                }
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Filter>> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getCategoryList(ActionListener<List<Feed>> indexActionListener, Map<String,Object> map) {
        if (indexActionListener == null) {
            return;
        }
        // The map is handed to getLibraryList as is, so its keys and values alone decide what is
        // requested.
        discoverServices.getLibraryList(map).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (!response.isSuccessful()) {
                    indexActionListener.Error(response.message());
                    return;
                }
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }
}
