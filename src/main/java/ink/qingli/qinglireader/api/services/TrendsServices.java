package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Trends (item posts) feeds and the circles and users recommended beside them. The user feed and
 * the followed feed are cursor-based through start_id, the tag feed is page-numbered.
 */
public interface TrendsServices {

    @GET("item/post/user/list")
    Call<List<FeedTrends>> getUserTrends(@Query("uid") String uid, @Query("start_id") String start_id, @Query("limit") int limit);

    @GET("item/post/tag/list")
    Call<List<FeedTrends>> getUserTagTrends(@Query("method") String method, @Query("tag_id") String tag_id,
                                            @Query("page") int page, @Query("limit") int limit);

    /**
     * item_id is put first in the "hot" list of page 1.
     */
    @GET("item/post/tag/list")
    Call<List<FeedTrends>> getUserTagTrends(@Query("method") String method, @Query("tag_id") String tag_id,
                                            @Query("page") int page, @Query("limit") int limit,
                                            @Query("item_id") String item_id);

    @GET("item/post/follow/list")
    Call<List<FeedTrends>> getUserFollowTrends(@Query("start_id") String start_id, @Query("limit") int limit);

    @GET("item/post/circle/recommend")
    Call<List<TagWrapper>> getRecommendCircle();

    @GET("item/post/circle/indexrecommend")
    Call<List<TagWrapper>> getIndexRecommendCircle();

    @GET("item/post/recommendtag")
    Call<List<Tag>> getRecommendTags();

    @GET("item/post/recommenduser")
    Call<List<UserDetail>> getRecommendUsers();
}
