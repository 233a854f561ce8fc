/*
 * Retrofit endpoints for article comments and their replies: listing, hot and all-time hot lists,
 * posting, liking, spot marks, reply threads, reply emoji packs and deletion. Reads are GETs keyed
 * by article_id, plus comment_id for a single comment or its replies. Every write is a POST whose
 * fields travel in a caller-built RequestBody. The comment list and reply list page by a start_id
 * cursor with a limit, while the all-time hot list pages by page number. The plain hot list takes
 * no paging values.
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

/**
 * getDetailComment uses the same path and parameters as DetailServices.getDetailComment, so the
 * comment list can be fetched through either interface.
 */
public interface CommentServices {

    // 获取文章评论
    @GET("article/comment/list")
    Call<List<Comment>> getDetailComment(@Query("article_id") String articleID,
                                         @Query("start_id") String startID, @Query("limit") int limit);

    // 新建文章评论
    @POST("article/comment/new")
    Call<Comment> postComment(@Body RequestBody body);

    // Hot 评论
    @GET("article/comment/hot")
    Call<List<Comment>> getHotComment(@Query("article_id") String articleID);

    // 文章热评
    @GET("article/comment/hotever")
    Call<List<Comment>> getHotListComment(@Query("article_id") String articleID,
                                          @Query("page") int page, @Query("limit") int limit);

    // 喜欢评论
    @POST("article/comment/dolike")
    Call<String> postCommentLike(@Body RequestBody body);

    // 取消喜欢评论
    @POST("article/comment/unlike")
    Call<String> postCommentUnlike(@Body RequestBody body);

    // 获取单条评论
    @GET("article/comment/one")
    Call<Comment> getOneComment(@Query("article_id") String articleID,
                                @Query("comment_id") String commentID);

    // 获取评论回复列表
    @GET("article/comment/reply/list")
    Call<List<Comment>> getCommentReply(@Query("article_id") String articleID,
                                        @Query("comment_id") String commentID,
                                        @Query("start_id") String startID, @Query("limit") int limit);

    // Post 评论标注
    @POST("article/comment/setspot")
    Call<String> postSetCommentSpot(@Body RequestBody body);

    // Post 上传评论回复
    @POST("article/comment/reply/new")
    Call<Comment> postCommentReply(@Body RequestBody body);

    /**
     * Deletes a reply through a POST body rather than query parameters, and reads the result as a
     * String.
     */
    @POST("article/comment/reply/delete")
    Call<String> postDeleteCommentReply(@Body RequestBody body);

    // 获取评论回复表情包
    @GET("article/commentreply/emojis")
    Call<List<CommentEmojiPackage>> getArticleCommentReplyEmojis();

    // 删除评论标注
    @POST("article/comment/delspot")
    Call<String> postDelCommentSpot(@Body RequestBody body);

    /**
     * Like postDeleteCommentReply, this sends a POST body and reads the result as a String, even
     * though its name starts with get.
     */
    @POST("article/comment/delete")
    Call<String> getDeleteComment(@Body RequestBody body);
}
