/*
 * Wraps the Retrofit TrendsServices with one method per trends query. Each method enqueues an
 * asynchronous call and reports the result to an ActionListener. Every callback follows the same
 * pattern: a network failure passes the throwable's message to Error, a response with a null body
 * passes the string "null" to Error, and any other response hands the body to Succ. The paged
 * queries ask for 10 items at a time.
 */
package ink.qingli.qinglireader.pages.trends.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.api.services.TrendsServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendsAction {

    /**
     * Service proxy, built once per TrendsAction instance.
     */
    private TrendsServices trendsServices;


    public TrendsAction(Context context) {

        // The Retrofit instance comes from RetrofitManager.getInstance(context); create builds the
        // proxy for the TrendsServices endpoints.
        this.trendsServices = RetrofitManager.getInstance(context).create(TrendsServices.class);

    }


    /**
     * Loads one page of a single user's trends; offset is sent as given and the page size is fixed
     * at 10.
     */
    public void getUserTrendsList(ActionListener<List<FeedTrends>> actionListener, String user_id, String offset) {

        trendsServices.getUserTrends(user_id, offset, 10).enqueue(new Callback<List<FeedTrends>>() {
            @Override
            public void onFailure(@NonNull Call<List<FeedTrends>> call, @NonNull Throwable t) {
                // Throwable.getMessage() can return null, so listeners may receive a null error
                // string.
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<FeedTrends>> call, @NonNull Response<List<FeedTrends>> response) {
                // Retrofit leaves body null for non-2xx responses, so HTTP errors also reach Error
                // as "null" rather than with their status.
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }

    /**
     * Loads a page of a tag's trends in the order named by method; the overload with trend_id is
     * used only for the first page of the "hot" order.
     */
    public void getTagUserList(ActionListener<List<FeedTrends>> actionListener, String tag_id, int page, String method, String trend_id) {

        Call<List<FeedTrends>> call = null;
        // Example: method "hot", page 1 and trend_id "42" use the five-argument call; the same
        // request for page 2, with another method, or with an empty trend_id uses the
        // four-argument one.
        if (TextUtils.equals(method, "hot") && page == 1 && !TextUtils.isEmpty(trend_id)) {
            call = trendsServices.getUserTagTrends(method, tag_id, page, 10, trend_id);
        } else {
            call = trendsServices.getUserTagTrends(method, tag_id, page, 10);
        }

        // Both branches assign call, so it is not null here.
        call.enqueue(new Callback<List<FeedTrends>>() {
            @Override
            public void onFailure(@NonNull Call<List<FeedTrends>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<FeedTrends>> call, @NonNull Response<List<FeedTrends>> response) {
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }


    /**
     * Asks for the 10 trends of the followed feed after the cursor start_id ("0" for the first page).
     */
    public void getFocusTrendsList(ActionListener<List<FeedTrends>> actionListener, String start_id) {

        trendsServices.getUserFollowTrends(start_id, 10).enqueue(new Callback<List<FeedTrends>>() {
            @Override
            public void onFailure(@NonNull Call<List<FeedTrends>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<FeedTrends>> call, @NonNull Response<List<FeedTrends>> response) {
                // An empty list is still a non-null body and goes to Succ, so callers must treat
                // an empty page as a normal result.
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }

    /**
     * Fetches the recommended circles as TagWrapper entries; no paging parameters are sent.
     */
    public void getRecommendCircles(ActionListener<List<TagWrapper>> actionListener) {
        trendsServices.getRecommendCircle().enqueue(new Callback<List<TagWrapper>>() {
            @Override
            public void onFailure(@NonNull Call<List<TagWrapper>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<TagWrapper>> call, @NonNull Response<List<TagWrapper>> response) {
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }


    /**
     * Handles results the same way as getRecommendCircles but calls the separate
     * getIndexRecommendCircle endpoint.
     */
    public void getIndexRecommendCircles(ActionListener<List<TagWrapper>> actionListener) {
        trendsServices.getIndexRecommendCircle().enqueue(new Callback<List<TagWrapper>>() {
            @Override
            public void onFailure(@NonNull Call<List<TagWrapper>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<TagWrapper>> call, @NonNull Response<List<TagWrapper>> response) {
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }

    /**
     * Recommended tags come back as plain Tag objects rather than TagWrapper.
     */
    public void getRecommendTags(ActionListener<List<Tag>> actionListener) {
        trendsServices.getRecommendTags().enqueue(new Callback<List<Tag>>() {
            @Override
            public void onFailure(@NonNull Call<List<Tag>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<Tag>> call, @NonNull Response<List<Tag>> response) {
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }

    /**
     * Recommended users arrive as UserDetail entries, with the same null-body handling.
     */
    public void getRecommendUsers(ActionListener<List<UserDetail>> actionListener) {
        trendsServices.getRecommendUsers().enqueue(new Callback<List<UserDetail>>() {
            @Override
            public void onFailure(@NonNull Call<List<UserDetail>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<UserDetail>> call, @NonNull Response<List<UserDetail>> response) {
                if (response.body() != null) {

                    actionListener.Succ(response.body());

                } else {
                    actionListener.Error("null");
                }
            }
        });
    }
}
