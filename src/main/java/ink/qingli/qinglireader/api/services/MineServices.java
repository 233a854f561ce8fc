/*
 * Declares user profile and work-list endpoints, plus follow, unfollow, password and info updates.
 * The updates are POSTs with a caller-built RequestBody and return a String.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MineServices {
    @GET("user/detail")
    Call<UserDetail> getUserDetail();

    /**
     * Overload on the same path that adds uid. Passing null makes Retrofit drop uid, so the
     * request becomes identical to the no-argument getUserDetail.
     */
    @GET("user/detail")
    Call<UserDetail> getUserDetail(@Query("uid") String uid);

    /**
     * Only this list sets the Accept header; the story and author lists beside it do not.
     */
    @GET("article/user/list")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getUserWorkList(@Query("uid") String uid, @Query("start_id") String start_id, @Query("limit") int limit, @Query("grid_type") String grid_type);

    @GET("article/story/user/list")
    Call<List<Feed>> getUserStoryList(@Query("uid") String uid, @Query("start_id") String start_id, @Query("limit") int limit, @Query("grid_type") String grid_type);

    @GET("article/user/postlist")
    Call<List<Feed>> getAuthorWorkList(@Query("start_id") String start_id, @Query("limit") int limit, @Query("grid_type") String grid_type);

    @POST("user/dofollow")
    Call<String> folowuser(@Body RequestBody body);

    @POST("user/unfollow")
    Call<String> unfollow(@Body RequestBody body);

    @POST("user/update/password")
    Call<String> updatePassword(@Body RequestBody body);

    @POST("user/update/info")
    Call<String> updateUserInfo(@Body RequestBody body);
}
