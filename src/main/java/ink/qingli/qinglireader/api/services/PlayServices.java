/*
 * Declares the playback endpoints: voice data for a stream, the play content of an article or
 * chapter, preview content by token, and saving progress. The same getstreamplaydiff path is
 * exposed four ways: parsed into a StreamPlay by the converter or returned as a raw ResponseBody,
 * each with or without chapter_id.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.qinglireader.api.bean.play.VoiceConfig;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PlayServices {
    @GET("article/chapter/stream/getcontentvoice")
    Call<VoiceConfig> getContentVoice(
            @Query("article_id") String article_id,
            @Query("chapter_id") String chapter_id,
            @Query("stream_id") String stream_id,
            @Query("voice_token") String voice_token
    );

    @GET("article/chapter/getstreamplaydiff")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<StreamPlay> getStreamPlayObject(@Query("article_id") String article_id);

    @GET("article/chapter/getstreamplaydiff")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<StreamPlay> getStreamPlayObject(@Query("article_id") String article_id, @Query("chapter_id") String chapter_id);


    /**
     * Raw variant of getStreamPlayObject. The body is not converted, so the caller reads and
     * parses it and must close the ResponseBody after reading, as OkHttp requires.
     */
    @GET("article/chapter/getstreamplaydiff")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<ResponseBody> getStreamPlay(@Query("article_id") String article_id);

    @GET("article/chapter/getstreamplaydiff")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<ResponseBody> getStreamPlay(@Query("article_id") String article_id, @Query("chapter_id") String chapter_id);

    @GET
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<ResponseBody> getStreamPlayUrl(@Url() String url);

    @GET("article/chapter/getpreviewplaydiff")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<StreamPlay> getPreviewStreamPlay(@Query("preview_token") String preview_token);

    /**
     * Progress is posted as a caller-built body, and the reply comes back as a String.
     */
    @POST("article/chapter/progress/save")
    Call<String> saveProgress(@Body RequestBody body);
}
