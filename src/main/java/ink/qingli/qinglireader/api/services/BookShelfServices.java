/*
 * Retrofit endpoints listing the user's liked and subscribed articles as Feed items, both paged by
 * page and limit, with a grid_type string passed through unchanged.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookShelfServices {
    // 获取收藏与喜欢
    @GET("article/user/listlike")
    Call<List<Feed>> getLikes(@Query("page") int page, @Query("limit") int limit, @Query("grid_type") String gridType);
    @GET("article/user/listsubscribe")
    Call<List<Feed>> getSubscribe(@Query("page") int page, @Query("limit") int limit, @Query("grid_type") String gridType);
}
