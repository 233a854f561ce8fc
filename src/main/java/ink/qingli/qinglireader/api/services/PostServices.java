/*
 * Retrofit declarations for the writing endpoints. Each method yields a Call that does nothing
 * until it is executed or enqueued, and the paths resolve against the base URL of the Retrofit
 * instance that builds the proxy. Writes go as POST with a prebuilt RequestBody, reads as GET with
 * no body, and each result is whatever the configured converter maps the response to. Uploading an
 * image takes two calls in order: getToken, then uploadImage with what getToken returned.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.post.PostToken;
import ink.qingli.qinglireader.api.bean.post.SenceType;
import ink.qingli.qinglireader.api.bean.stream.StreamWrapper;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.bean.upload.Upload;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Writing: works, stories and chapters, their tags, scenes, character moulds, image upload and
 * trends posts. Every POST takes the JSON body that GetRequestBody builds.
 */
public interface PostServices {

    /**
     * New and edited works both answer with the full ArticleDetail.
     */
    @POST("article/new")
    Call<ArticleDetail> postArticle(@Body RequestBody body);

    @POST("article/edit")
    Call<ArticleDetail> editArticle(@Body RequestBody body);

    /**
     * Deletions, reordering, timers and the signing application return Call<String>, so the
     * converter has to turn their payload into a string.
     */
    @POST("article/del")
    Call<String> delArticle(@Body RequestBody body);

    @POST("article/story/new")
    Call<ArticleDetail> postStory(@Body RequestBody body);

    @POST("article/story/edit")
    Call<ArticleDetail> editStory(@Body RequestBody body);

    @POST("article/story/del")
    Call<String> storyDel(@Body RequestBody body);

    /**
     * A new chapter answers with a ChapterWrapper, while editChapter answers with an
     * ArticleDetail.
     */
    @POST("article/chapter/new")
    Call<ChapterWrapper> postArticleChapter(@Body RequestBody body);

    /**
     * The only read that takes parameters. Retrofit leaves out a query parameter whose value is
     * null, so a null chapterID sends only article_id.
     */
    @GET("article/chapter/getedit")
    Call<StreamWrapper> getEditChapter(@Query("article_id") String articleID, @Query("chapter_id") String chapterID);

    @POST("article/chapter/edit")
    Call<ArticleDetail> editChapter(@Body RequestBody body);

    @POST("article/chapter/del")
    Call<String> deleteChapter(@Body RequestBody body);

    /**
     * chapter_ids in the body is the new order of the chapters.
     */
    @POST("article/chapter/changeshoworder")
    Call<String> changeshoworder(@Body RequestBody body);

    @POST("article/chapter/preview/save")
    Call<PostToken> savePreview(@Body RequestBody body);

    @POST("article/draft/settimer")
    Call<String> setChapterDraftPublishTimer(@Body RequestBody body);

    @POST("article/draft/cleantimer")
    Call<String> cleanChapterDraftPublishTimer(@Body RequestBody body);

    @POST("article/signing/apply")
    Call<String> postSigningApply(@Body RequestBody body);

    /**
     * Seven tag lists follow, each a GET with no parameters that returns a List<Tag>; they differ
     * only in path.
     */
    @GET("tag/article/all")
    Call<List<Tag>> getTagArticleAll();

    @GET("tag/article/common")
    Call<List<Tag>> getArticlePostCommonTags();

    @GET("tag/article/channel")
    Call<List<Tag>> getArticleChannelTags();

    @GET("tag/article/event")
    Call<List<Tag>> getArticlePostEventTags();

    @GET("tag/article/cp")
    Call<List<Tag>> getCpTags();

    @GET("tag/article/story/common")
    Call<List<Tag>> getStorycommon();

    @GET("tag/item/post/common")
    Call<List<Tag>> getTrendsPostCommonTags();

    @GET("sence/getall")
    Call<List<SenceType>> getSenceAll();

    @GET("character/emoji/getall")
    Call<List<Emoji>> getAllEmoji();

    @GET("character/factory/getall")
    Call<List<Doll>> getFactory();

    /**
     * changeName and copyCharacter both return the resulting Character, so the caller can take the
     * new state from the response.
     */
    @POST("character/changename")
    Call<Character> changeName(@Body RequestBody body);

    @POST("character/copy")
    Call<Character> copyCharacter(@Body RequestBody body);

    /**
     * Returns the upload host and the signed form fields for one file.
     */
    @POST("upload/gettoken")
    Call<Upload> getToken(@Body RequestBody body);

    /**
     * url is the host that came back with the token, so the form goes there, not to the API host.
     */
    @POST
    Call<UploadImage> uploadImage(@Url String url, @Body MultipartBody body);

    @POST("item/post/new")
    Call<Trends> postNewTrends(@Body RequestBody body);
}
