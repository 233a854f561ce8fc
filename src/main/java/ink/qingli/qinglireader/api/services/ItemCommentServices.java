/*
 * Declares the comment endpoints for an item. GETs read one comment, a comment list, hot comments
 * and reply threads; POSTs like, unlike, pin, unpin, delete and create comments and replies. Each
 * POST takes a caller-built RequestBody, so field names and content type are set where the body is
 * made. The two create calls return a Comment, and the other POSTs return the response body as a
 * String.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ItemCommentServices {
    /**
     * Emoji packages come from an article path rather than the item/post prefix that the rest of
     * this interface uses.
     */
    @GET("article/commentreply/emojis")
    Call<List<CommentEmojiPackage>> getArticleCommentReplyEmojis();

    @GET("item/post/comment/one")
    Call<Comment> getOneComment(
            @Query("item_id") String item_id,
            @Query("comment_id") String comment_id
    );

    /**
     * Pages by start_id and limit rather than by page number. A null start_id is omitted from the
     * query, whereas limit is an int and is always sent.
     */
    @GET("item/post/comment/list")
    Call<List<Comment>> getDetailComment(
        @Query("item_id") String item_id,
        @Query("start_id") String start_id,
        @Query("limit") int limit
    );

    /**
     * Takes only item_id and returns the whole hot list in one response, without paging.
     */
    @GET("item/post/comment/hot")
    Call<List<Comment>> getHotComment(@Query("item_id") String item_id);

    /**
     * Pages by page and limit, in contrast to getDetailComment and getCommentReply, which page by
     * start_id.
     */
    @GET("item/post/comment/hotever")
    Call<List<Comment>> getHotListComment(
            @Query("item_id") String item_id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //获取评论回复
    @GET("item/post/comment/reply/list")
    Call<List<Comment>> getCommentReply(
            @Query("item_id") String item_id,
            @Query("comment_id") String comment_id,
            @Query("start_id") String start_id,
            @Query("limit") int limit
    );

    /**
     * POST
     * */

    //文章评论区对评论进行点赞
    @POST("item/post/comment/dolike")
    Call<String> postCommentLike(@Body RequestBody body);

    //文章评论区对评论取消赞
    @POST("item/post/comment/unlike")
    Call<String> postCommentUnlike(@Body RequestBody body);

    //文章评论区对评论进行置顶
    @POST("item/post/comment/setspot")
    Call<String> postSetCommentSpot(@Body RequestBody body);

    //文章评论区对评论进行取消置顶
    @POST("item/post/comment/delspot")
    Call<String> postDelCommentSpot(@Body RequestBody body);

    //删除一条评论
    @POST("item/post/comment/delete")
    Call<String> getDeleteComment(@Body RequestBody body);

    //删除一条回复条评论
    @POST("item/post/comment/reply/delete")
    Call<String> postDeleteCommentReply(@Body RequestBody body);

    //对一条评论进行回复
    @POST("item/post/comment/reply/new")
    Call<Comment> postCommentReply(@Body RequestBody body);

    //对item发表一条评论
    @POST("item/post/comment/new")
    Call<Comment> postComment(@Body RequestBody body);
}
