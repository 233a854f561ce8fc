/*
 * Retrofit endpoints behind the article detail view. They cover the article, its chapter list and
 * comments, likes and subscriptions, item posts, chapter danmaku, author-recommended comments, and
 * danmaku likes and deletion. Reads are GETs keyed by query ids, and writes are POSTs of
 * caller-built bodies, most of which return a String. getDanmakuPool needs only article_id and
 * chapter_id. getDanmakuList adds stream_id and pages by a start_score value plus limit, rather
 * than by a page number or start_id.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In this interface, only getDetail and getTrends send the extra Accept header listing image/webp
 * and image/apng, with apng weighted at q=0.1. Every other call here goes out with default
 * headers.
 */
public interface DetailServices {
    // 获取文章
    @GET("article/detail")
    @Headers("accept: image/webp,image/apng;q=0.1")
    Call<Feed> getDetail(@Query("article_id") String articleID);

    // 获取文章目录
    @GET("article/chapter/list")
    Call<List<Chapter>> getDetailChapter(@Query("article_id") String articleID);

    // 获取文章评论
    @GET("article/comment/list")
    Call<List<Comment>> getDetailComment(@Query("article_id") String articleID,
                                         @Query("start_id") String startID, @Query("limit") int limit);

    // 点赞文章
    @POST("article/user/dolike")
    Call<String> doLike(@Body RequestBody body);

    // 取消点赞文章
    @POST("article/user/unlike")
    Call<String> undoLike(@Body RequestBody body);

	// 订阅文章
	@POST("article/user/dosubscribe")
	Call<String> doSubscribed(@Body RequestBody body);

	// 取消订阅文章
	@POST("article/user/unsubscribe")
	Call<String> undoSubscribed(@Body RequestBody body);

	/**
	 * Item posts are looked up by item_id and returned as FeedTrends, whereas the delete, like and
	 * unlike calls below take only a POST body.
	 */
	@GET("item/post/detail")
    @Headers("accept: image/webp,image/apng;q=0.1")
    Call<FeedTrends> getTrends(@Query("item_id") String itemID);

    // 删除动态
    @POST("item/post/del")
    Call<String> doItemPostDel(@Body RequestBody body);
    // 点赞动态
    @POST("item/post/user/dolike")
    Call<String> doItemPostLike(@Body RequestBody body);

    // 取消点赞动态
    @POST("item/post/user/unlike")
    Call<String> doItemPostUnLike(@Body RequestBody body);

    // 获取弹幕池
    @GET("article/chapter/danmaku/pool")
    Call<List<DanmakuPool>> getDanmakuPool(@Query("article_id") String articleID, @Query("chapter_id") String chapterID);

    // 获取弹幕数据
    @GET("article/chapter/danmaku/list")
    Call<List<Danmaku>> getDanmakuList(@Query("article_id") String articleID, @Query("chapter_id") String chapterID,
                                       @Query("stream_id") String streamID, @Query("start_score") String startScore,
                                       @Query("limit") int limit);

    // Get 热弹幕
    @GET("article/chapter/danmaku/hot")
    Call<List<Danmaku>> GetChapterDanmakuHot(@Query("article_id") String articleID, @Query("chapter_id") String chapterID);

	// Post 添加弹幕
    @POST("article/chapter/danmaku/new")
    Call<Danmaku> newDanmaku(@Body RequestBody body);

    // Get 获取作者推荐评论
    @GET("article/getauthorrecommend")
    Call<List<AuthorRecommend>> getAuthorRecommend(@Query("article_id") String articleID);

    // Post 设置作者推荐评论
    @POST("article/setauthorrecommend")
    Call<String> setAuthorRecommend(@Body RequestBody body);

    // Post 删除弹幕
    @POST("article/chapter/danmaku/del")
    Call<String> deleteDanmaku(@Body RequestBody body);

    // Post 弹幕喜欢
    @POST("article/chapter/danmaku/dolike")
    Call<String> doLikeDanmaku(@Body RequestBody body);

    // Post 取消弹幕喜欢
    @POST("article/chapter/danmaku/unlike")
    Call<String> unLikeDanmaku(@Body RequestBody body);

}
