/*
 * Retrofit endpoints for working with one danmaku in a chapter: fetching it, paging its replies,
 * posting a reply and deleting one. Every lookup addresses the danmaku by four ids (article_id,
 * chapter_id, stream_id and danmaku_id). The reply list also takes a start_id cursor with a limit.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Writes go out as caller-built POST bodies. A new reply comes back as a Danmaku, and a deletion
 * comes back as a String.
 */
public interface DanmakuServices {
    // 获取弹幕中的单点评论
    @GET("article/chapter/danmaku/one")
    Call<Danmaku> getOneDanmaku(@Query("article_id") String articleID, @Query("chapter_id") String chapterID,
                                @Query("stream_id") String streamID, @Query("danmaku_id") String danmakuID);

    // 获取弹幕中的单点回复
    @GET("article/chapter/danmaku/reply/list")
    Call<List<Danmaku>> getDanmakuReply(@Query("article_id") String articleID, @Query("chapter_id") String chapterID,
                                        @Query("stream_id") String streamID, @Query("danmaku_id") String danmakuID,
                                        @Query("start_id") String startID, @Query("limit") int limit);

    // Post 发送弹幕回复
    @POST("article/chapter/danmaku/reply/new")
    Call<Danmaku> postDanmakuReply(@Body RequestBody body);

    // 删除回复
    @POST("article/chapter/danmaku/reply/del")
    Call<String> postDeleteDanmakuReply(@Body RequestBody body);
}
