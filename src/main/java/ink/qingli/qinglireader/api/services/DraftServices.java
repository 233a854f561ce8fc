/*
 * Retrofit endpoints for an article's chapter drafts: listing them, loading one draft for editing,
 * and creating, editing, publishing and deleting drafts.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.stream.StreamWrapper;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DraftServices {
    @GET("article/draft/getall")
    Call<List<Chapter>> getDraftAll(@Query("article_id") String articleID);

    /**
     * Needs both article_id and draft_id, and returns a StreamWrapper instead of a Chapter.
     */
    @GET("article/draft/getedit")
    Call<StreamWrapper> getDraft(@Query("article_id") String articleID, @Query("draft_id") String draftID);

    /**
     * Creating, editing and publishing each send a caller-built body and return a ChapterWrapper,
     * while deletion returns only a String.
     */
    @POST("article/draft/new")
    Call<ChapterWrapper> postDraft(@Body RequestBody body);

    @POST("article/draft/edit")
    Call<ChapterWrapper> editDraft(@Body RequestBody body);

    @POST("article/draft/publish")
    Call<ChapterWrapper> publishDraft(@Body RequestBody body);

    @POST("article/draft/del")
    Call<String> delDraft(@Body RequestBody body);
}
