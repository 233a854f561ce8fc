/*
 * Retrofit endpoints for filing reports against a comment, a comment reply, an article or an item
 * post. Each one is a POST of a caller-built body whose reply is read as a String.
 */
package ink.qingli.qinglireader.api.services;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DenounceServices {

    // Post 评论举报
    @POST("denounce/comment")
    Call<String> postDenounceComment(@Body RequestBody body);

    // Post 评论的回复举报
    @POST("denounce/comment/reply")
    Call<String> postDenounceCommentReply(@Body RequestBody body);

    @POST("denounce/article")
    Call<String> postDenounce(@Body RequestBody body);

    // Post item 举报
    @POST("denounce/item/post")
    Call<String> postItemDenounce(@Body RequestBody body);
}
