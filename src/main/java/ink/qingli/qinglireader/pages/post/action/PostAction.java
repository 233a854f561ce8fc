/*
 * Wraps the app's writing, drafting, tagging, character, preview and image-upload endpoints behind
 * callback-style methods that a page calls with an ActionListener. A typical method builds a
 * HashMap of named fields, turns it into a RequestBody through GetRequestBody, and enqueues the
 * matching Retrofit call on one of three service proxies made in the constructor. The outcome
 * arrives later through Succ or Error. Most write methods first ask SessionStore whether a user is
 * logged in; when no one is, they route to the login page and return without ever calling the
 * listener. The two upload methods chain two calls: a token request whose reply supplies the host
 * and form data for the actual file upload.
 */
package ink.qingli.qinglireader.pages.post.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.post.PostToken;
import ink.qingli.qinglireader.api.bean.post.SenceType;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.api.bean.stream.StreamWrapper;
import ink.qingli.qinglireader.api.bean.trends.PostTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.bean.upload.Upload;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.api.services.DetailServices;
import ink.qingli.qinglireader.api.services.DraftServices;
import ink.qingli.qinglireader.api.services.PostServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.utils.file.FileToMultiPartBody;
import ink.qingli.qinglireader.utils.file.ProgressRequestBody;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state, only the context and three service proxies, so one instance can
 * issue any number of calls. Everything a call needs comes from its arguments, and each result
 * reaches the listener only after the method has already returned.
 */
public class PostAction {

    /**
     * Kept for the object's lifetime. It is used to build the proxies, to ask SessionStore whether
     * a user is logged in, and as the starting point for the login redirect.
     */
    private Context mContext;
    /**
     * Proxy behind most methods here: articles, stories, chapters, tag lists, characters, signing,
     * uploads, trends, previews and publish timers.
     */
    private PostServices postServices;
    /**
     * Used by only one method, getArticleEdit, which reads an article through getDetail.
     */
    private DetailServices detailServices;
    /**
     * Proxy for the draft endpoints: listing, fetching, saving, editing, deleting and publishing
     * drafts.
     */
    private DraftServices draftServices;

    /**
     * Creates all three proxies up front from the RetrofitManager returned for this context. No
     * method creates a proxy lazily; every call made through this object goes through these three.
     */
    public PostAction(Context context) {
        mContext = context;
        postServices = RetrofitManager.getInstance(mContext).create(
            PostServices.class
        );
        detailServices = RetrofitManager.getInstance(mContext).create(
            DetailServices.class
        );
        draftServices = RetrofitManager.getInstance(mContext).create(
            DraftServices.class
        );
    }

    /**
     * Creates a new article from a PostDetail and hands the server's ArticleDetail to Succ. A null
     * listener or a null postDetail returns at once with no callback. The postDetail check runs
     * before the login check, so a null detail never triggers the login redirect here. Title,
     * intro and cover_id are put in the map even when they are null.
     */
    public void postArticle(
        ActionListener<ArticleDetail> actionListener,
        PostDetail postDetail
    ) {
        // With no listener there is nowhere to report a result, so nothing is sent at all.
        if (actionListener == null) {
            return;
        }
        if (postDetail == null) {
            return;
        }
        // When logged out, the user is taken to the login page and the listener is never called,
        // so a caller waiting for Succ or Error gets neither.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", postDetail.getArticle_name());
        params.put("intro", postDetail.getIntro());
        params.put("cover_id", postDetail.getCover_id());
        // Flattens the Tag objects to their names. For two tags named a and b, the list becomes
        // [a, b].
        List<String> tagNames = new ArrayList<>();
        if (postDetail.getTag_names() != null) {
            for (Tag tag : postDetail.getTag_names()) {
                tagNames.add(tag.getTag_name());
            }
        }
        // Despite the variable name, this collects each character's id, which goes out under the
        // character_ids key.
        List<String> characterNames = new ArrayList<>();
        if (postDetail.getCharacters() != null) {
            for (Character character : postDetail.getCharacters()) {
                characterNames.add(character.getCharacter_id());
            }
        }
        // An absent or empty list leaves its key out of the map entirely, rather than sending an
        // empty list. With no tags and one character, only character_ids is added here.
        if (!tagNames.isEmpty()) {
            params.put("tag_names", tagNames);
        }
        if (!characterNames.isEmpty()) {
            params.put("character_ids", characterNames);
        }
        // Every method hands its map to the same GetRequestBody helper, so the wire format of all
        // these requests is decided there and not in this class.
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        // enqueue returns immediately. The listener hears back only through one of the two
        // callbacks below, after postArticle has returned.
        postServices
            .postArticle(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        // Retrofit also calls onResponse for non-2xx status codes, and body() is
                        // null for those. An HTTP error and an empty reply therefore both end up
                        // as Error with the literal text null.
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        // Reached on network or conversion failures. getMessage() can itself be
                        // null, and the listener then receives null.
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Publishes a chapter directly into an article, using the chapter name and its list of Stream
     * items, and reports the ChapterWrapper the server returns. Only the listener is null-checked;
     * article_id, name and stream go into the map as given.
     */
    public void postChapter(
        ActionListener<ChapterWrapper> actionListener,
        String article_id,
        String name,
        List<Stream> stream
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("chapter_name", name);
        // stream_data carries the whole Stream list as one value, not one key per item.
        params.put("stream_data", stream);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        // Sends the same three keys as postDraft, but to postServices.postArticleChapter instead
        // of the draft service.
        postServices
            .postArticleChapter(body)
            .enqueue(
                new Callback<ChapterWrapper>() {
                    @Override
                    public void onResponse(
                        Call<ChapterWrapper> call,
                        Response<ChapterWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ChapterWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Loads an existing chapter's stream for editing through getEditChapter. No login check is
     * made, so the request goes out whatever the session state. Both ids are passed as call
     * arguments rather than in a body.
     */
    public void getChapterDetail(
        ActionListener<StreamWrapper> actionListener,
        String article_id,
        String chapter_id
    ) {
        if (actionListener == null) {
            return;
        }

        postServices
            .getEditChapter(article_id, chapter_id)
            .enqueue(
                new Callback<StreamWrapper>() {
                    @Override
                    public void onResponse(
                        Call<StreamWrapper> call,
                        Response<StreamWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<StreamWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches all draft chapters of one article as a List of Chapter, with no login check. A reply
     * that parses to an empty list is still a non-null body, so it reaches Succ, not Error.
     */
    public void getDraftAll(ActionListener<List<Chapter>> actionListener, String article_id) {
        if (actionListener == null) {
            return;
        }
        draftServices
            .getDraftAll(article_id)
            .enqueue(
                new Callback<List<Chapter>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Chapter>> call, @NonNull Response<List<Chapter>> response) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Chapter>> call, @NonNull Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Saves a new draft with the same three fields that postChapter sends. The put order differs,
     * but a HashMap keeps no order, so both bodies carry the same keys.
     */
    public void postDraft(ActionListener<ChapterWrapper> actionListener, String article_id, String name, List<Stream> stream) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("stream_data", stream);
        params.put("chapter_name", name);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        // The reply is a ChapterWrapper, the same type postChapter returns, so one listener type
        // can serve both the draft and the publish path.
        draftServices
            .postDraft(body)
            .enqueue(
                new Callback<ChapterWrapper>() {
                    @Override
                    public void onResponse(
                        Call<ChapterWrapper> call,
                        Response<ChapterWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ChapterWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Reads a single draft's stream by article and draft id through draftServices.getDraft. Like
     * getChapterDetail, it skips the login check.
     */
    public void getDraft(
        ActionListener<StreamWrapper> actionListener,
        String article_id,
        String draft_id
    ) {
        if (actionListener == null) {
            return;
        }

        draftServices
            .getDraft(article_id, draft_id)
            .enqueue(
                new Callback<StreamWrapper>() {
                    @Override
                    public void onResponse(
                        Call<StreamWrapper> call,
                        Response<StreamWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<StreamWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Replaces a draft's stream content. It shares draftServices.editDraft with editDraftTitle;
     * the two differ only in their third key, stream_data here and chapter_name there.
     */
    public void editDraft(
        ActionListener<ChapterWrapper> actionListener,
        String article_id,
        String draft_id,
        List<Stream> stream
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        // draft_id travels in the body alongside article_id, while getDraft passes the same ids as
        // call arguments instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("stream_data", stream);
        params.put("draft_id", draft_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        draftServices
            .editDraft(body)
            .enqueue(
                new Callback<ChapterWrapper>() {
                    @Override
                    public void onResponse(
                        Call<ChapterWrapper> call,
                        Response<ChapterWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ChapterWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Renames a draft through the same editDraft endpoint as editDraft, sending chapter_name in
     * place of stream_data, and reports the ChapterWrapper reply.
     */
    public void editDraftTitle(
        ActionListener<ChapterWrapper> actionListener,
        String article_id,
        String draft_id,
        String chapter_name
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("draft_id", draft_id);
        params.put("chapter_name", chapter_name);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        draftServices
            .editDraft(body)
            .enqueue(
                new Callback<ChapterWrapper>() {
                    @Override
                    public void onResponse(
                        Call<ChapterWrapper> call,
                        Response<ChapterWrapper> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ChapterWrapper> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Replaces a published chapter's stream. It shares postServices.editChapter with
     * editChapterTitle, and both expect an ArticleDetail in reply rather than a ChapterWrapper.
     */
    public void editChapterDetail(
        ActionListener<ArticleDetail> actionListener,
        String article_id,
        String chapter_id,
        List<Stream> stream
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        // The chapter is identified by article_id plus chapter_id, unlike the draft edits, which
        // use draft_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("chapter_id", chapter_id);
        params.put("stream_data", stream);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .editChapter(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Renames a published chapter through editChapter, sending chapter_name in place of
     * stream_data, so the stream itself is not sent by this call.
     */
    public void editChapterTitle(
        ActionListener<ArticleDetail> actionListener,
        String article_id,
        String chapter_id,
        String chapter_name
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("chapter_id", chapter_id);
        params.put("chapter_name", chapter_name);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .editChapter(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches the full tag list via getTagArticleAll. Like every tag fetch in this class, it
     * requires login and reports a List of Tag.
     */
    public void getTagIndex(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        // A logged-out caller is redirected and gets no callback, so a tag picker relying on this
        // call stays empty until it calls again after login.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getTagArticleAll()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches the common tags for trends posts via getTrendsPostCommonTags. Apart from the
     * endpoint, it is identical to the other tag fetches.
     */
    public void getTrendsPostCommonTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getTrendsPostCommonTags()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        @NonNull Call<List<Tag>> call,
                        @NonNull Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Tag>> call, @NonNull Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches the common tags for article posts via getArticlePostCommonTags.
     */
    public void getArticlePostCommonTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getArticlePostCommonTags()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches the tag list from the getCpTags endpoint; requires login like the other tag fetches.
     */
    public void getCpTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getCpTags()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches channel tags through getArticleChannelTags, even though the method name says
     * ArticlePostChannelTags.
     */
    public void getArticlePostChannelTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getArticleChannelTags()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches event tags for article posts via getArticlePostEventTags.
     */
    public void getArticlePostEventTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getArticlePostEventTags()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches story tags through the getStorycommon endpoint and reports a List of Tag.
     */
    public void getStoryPostCommonTags(ActionListener<List<Tag>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        postServices
            .getStorycommon()
            .enqueue(
                new Callback<List<Tag>>() {
                    @Override
                    public void onResponse(
                        Call<List<Tag>> call,
                        Response<List<Tag>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tag>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Submits a signing application for an article together with four contact fields. There is no
     * login check. The reply type is String.
     */
    public void postSigningApply(
        ActionListener<String> actionListener,
        String article_id,
        String mobile,
        String wechat,
        String qq,
        String email
    ) {
        if (actionListener == null) {
            return;
        }
        // All four contact values are put in the map as given, so a field the user left null is
        // still present as a key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("mobile", mobile);
        params.put("wechat", wechat);
        params.put("qq", qq);
        params.put("email", email);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .postSigningApply(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        // response.body() goes to Succ without a null test. An HTTP error status
                        // or an empty reply therefore reaches Succ as null; only a network failure
                        // reaches Error.
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Loads every SenceType entry with no login check. An empty reply or an error status goes to
     * Error with the text null.
     */
    public void getSence(ActionListener<List<SenceType>> actionListener) {
        if (actionListener == null) {
            return;
        }

        postServices
            .getSenceAll()
            .enqueue(
                new Callback<List<SenceType>>() {
                    @Override
                    public void onResponse(
                        Call<List<SenceType>> call,
                        Response<List<SenceType>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SenceType>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Loads the full emoji list via getAllEmoji. It needs no login and follows the same null-body
     * rule as the other list fetches.
     */
    public void getEmojis(ActionListener<List<Emoji>> actionListener) {
        if (actionListener == null) {
            return;
        }

        postServices
            .getAllEmoji()
            .enqueue(
                new Callback<List<Emoji>>() {
                    @Override
                    public void onResponse(
                        Call<List<Emoji>> call,
                        Response<List<Emoji>> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Emoji>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Despite the name, it reads the article through detailServices.getDetail and reports a Feed,
     * not an ArticleDetail. It needs no login.
     */
    public void getArticleEdit(ActionListener<Feed> actionListener, String article_id) {
        if (actionListener == null) {
            return;
        }

        detailServices
            .getDetail(article_id)
            .enqueue(
                new Callback<Feed>() {
                    @Override
                    public void onResponse(Call<Feed> call, Response<Feed> response) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<Feed> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Creates a story from a PostDetail and builds its map the same way postArticle does, except
     * that no intro is sent and the request goes to postServices.postStory.
     */
    public void postStory(ActionListener<ArticleDetail> actionListener, PostDetail postDetail) {
        if (actionListener == null) {
            return;
        }
        if (postDetail == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        // title and cover_id are put in the map even when null, matching postArticle.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", postDetail.getArticle_name());
        params.put("cover_id", postDetail.getCover_id());
        // Tags and character ids are flattened and left out when empty, exactly as in postArticle.
        // For a PostDetail with no characters, character_ids is absent.
        List<String> tagNames = new ArrayList<>();
        if (postDetail.getTag_names() != null) {
            for (Tag tag : postDetail.getTag_names()) {
                tagNames.add(tag.getTag_name());
            }
        }
        List<String> characterNames = new ArrayList<>();
        if (postDetail.getCharacters() != null) {
            for (Character character : postDetail.getCharacters()) {
                characterNames.add(character.getCharacter_id());
            }
        }
        if (!tagNames.isEmpty()) {
            params.put("tag_names", tagNames);
        }
        if (!characterNames.isEmpty()) {
            params.put("character_ids", characterNames);
        }
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .postStory(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Updates a story from an ArticleDetail rather than a PostDetail, so it reads getTitle,
     * getTags and getCover instead of the PostDetail getters. The login check runs before the null
     * check here: a logged-out caller with a null detail is sent to login, while postStory returns
     * silently in that case.
     */
    public void editStory(ActionListener<ArticleDetail> actionListener, String article_id, ArticleDetail postDetail) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        if (postDetail == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("title", postDetail.getTitle());
        List<String> tagNames = new ArrayList<>();
        if (postDetail.getTags() != null) {
            for (Tag tag : postDetail.getTags()) {
                tagNames.add(tag.getTag_name());
            }
        }
        // cover_id is sent only when a cover object exists. With no cover, the key is left out,
        // unlike postStory, which always puts it.
        if (postDetail.getCover() != null) {
            params.put("cover_id", postDetail.getCover().getId());
        }
        // Unlike the create methods, tag_names is always sent here. An ArticleDetail with no tags
        // sends an empty list.
        params.put("tag_names", tagNames);


        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .editStory(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Updates an article's title, intro, tags, cover and set_state from an ArticleDetail. As in
     * editStory, the login check comes before the null check, cover_id is optional and tag_names
     * is always present.
     */
    public void editArticle(ActionListener<ArticleDetail> actionListener, String article_id, ArticleDetail postDetail) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        if (postDetail == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("title", postDetail.getTitle());
        params.put("intro", postDetail.getIntro());
        List<String> tagNames = new ArrayList<>();
        if (postDetail.getTags() != null) {
            for (Tag tag : postDetail.getTags()) {
                tagNames.add(tag.getTag_name());
            }
        }
        if (postDetail.getCover() != null) {
            params.put("cover_id", postDetail.getCover().getId());
        }
        params.put("tag_names", tagNames);
        // set_state is copied from the detail unchanged, so saving the full form also resends
        // whatever state the detail holds. editArticleSetEnd changes only this field.
        params.put("set_state", postDetail.getSet_state());

        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .editArticle(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Changes only an article's set_state, through the same editArticle endpoint, sending just
     * article_id and set_state. Title, intro, tags and cover are not in this body.
     */
    public void editArticleSetEnd(ActionListener<ArticleDetail> actionListener, String article_id, boolean setend) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        // Maps the flag to a number: true sends 2 and false sends 1, so no other value can come
        // out of this method.
        params.put("set_state", setend ? 2 : 1);

        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .editArticle(body)
            .enqueue(
                new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(
                        Call<ArticleDetail> call,
                        Response<ArticleDetail> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<ArticleDetail> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Deletes an article by id and reports the raw String reply.
     */
    public void deleteArticle(
        ActionListener<String> actionListener,
        String article_id
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .delArticle(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        // Succ is called for any HTTP response, including error statuses where the
                        // body is null. Only network or conversion failures reach Error.
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Same shape as deleteArticle, but the request goes to postServices.storyDel. The body carries
     * only article_id.
     */
    public void deleteStory(ActionListener<String> actionListener, String article_id) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .storyDel(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        // As with the other deletes, Succ may receive null when the server answers
                        // with an error status.
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Deletes one chapter, identified by both article_id and chapter_id, and passes the raw String
     * reply to Succ even when that reply is null.
     */
    public void deleteChapter(
        ActionListener<String> actionListener,
        String article_id,
        String chapter_id
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("chapter_id", chapter_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .deleteChapter(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Deletes one draft through draftServices.delDraft, identified by article and draft id. Succ
     * gets the raw String body.
     */
    public void delDraft(
        ActionListener<String> actionListener,
        String article_id,
        String draft_id
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("draft_id", draft_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        draftServices
            .delDraft(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Sends a new chapter order for an article through changeshoworder. The whole list is sent as
     * one value under chapter_ids.
     */
    public void changeChapterOrder(
        ActionListener<String> actionListener,
        String article_id,
        List<String> chapter_id
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        // The ids go out in list order; for [c3, c1, c2], the body carries them in that sequence.
        // The list is passed as given, with no check for duplicates or empties.
        params.put("chapter_ids", chapter_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .changeshoworder(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Fetches the Doll list from getFactory after the login check.
     */
    public void getDollFactory(ActionListener<List<Doll>> actionListener) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        postServices
            .getFactory()
            .enqueue(
                new Callback<List<Doll>>() {
                    @Override
                    public void onResponse(
                        Call<List<Doll>> call,
                        Response<List<Doll>> response
                    ) {
                        // This callback and the later character, upload and trends callbacks test
                        // only body() for null; the result is the same as the combined test used
                        // earlier.
                        if (response.body() != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Doll>> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Renames a character, sending its new name with its factory_id and character_id, and reports
     * the Character the server returns. The character argument is dereferenced directly, so it
     * must not be null.
     */
    public void changeCharacterName(
        ActionListener<Character> actionListener,
        Character character
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", character.getName());
        params.put("factory_id", character.getFactory_id());
        params.put("character_id", character.getCharacter_id());
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .changeName(body)
            .enqueue(
                new Callback<Character>() {
                    @Override
                    public void onResponse(
                        Call<Character> call,
                        Response<Character> response
                    ) {
                        if (response.body() != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<Character> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Copies a character by sending only its factory_id and character_id, with no name. The copy
     * returned by the server reaches Succ.
     */
    public void copyCharacter(ActionListener<Character> actionListener, Character character) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("factory_id", character.getFactory_id());
        params.put("character_id", character.getCharacter_id());
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .copyCharacter(body)
            .enqueue(
                new Callback<Character>() {
                    @Override
                    public void onResponse(
                        Call<Character> call,
                        Response<Character> response
                    ) {
                        if (response.body() != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<Character> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Uploads one image file in two steps and reports the final UploadImage. First getToken is
     * asked for an Upload; then the file is posted as multipart to the host that Upload names.
     * Once past the listener and login checks, the listener gets exactly one callback from
     * whichever step ends the chain.
     */
    public void getUploadToken(ActionListener<UploadImage> actionListener, String localPath, File file) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // source_type is fixed to user for every upload made through this class; local_path passes
        // the caller's path string unchanged.
        params.put("source_type", "user");
        params.put("local_path", localPath);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .getToken(body)
            .enqueue(
                new Callback<Upload>() {
                    @Override
                    public void onResponse(@NonNull Call<Upload> call, @NonNull Response<Upload> response) {
                        Upload upload = response.body();
                        // A null Upload, from an empty reply or an error status, stops the chain
                        // before any file is sent and reports Error with the text null.
                        if (upload != null) {
                            // The second request can only start inside this callback, because it
                            // needs the host and form data from the token reply.
                            // FileToMultiPartBody combines the file with that Upload.
                            postServices
                                .uploadImage(
                                    upload.getHost(),
                                    FileToMultiPartBody.filesToMultipartBody(file, upload)
                                )
                                .enqueue(
                                    new Callback<UploadImage>() {
                                        @Override
                                        public void onResponse(
                                            @NonNull Call<UploadImage> call,
                                            @NonNull Response<UploadImage> response
                                        ) {
                                            // A null UploadImage body here means the token step
                                            // succeeded but the upload itself gave nothing back;
                                            // it is still reported as Error null.
                                            if (response.body() != null) {
                                                actionListener.Succ(response.body());
                                            } else {
                                                actionListener.Error("null");
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<UploadImage> call, @NonNull Throwable t) {
                                            actionListener.Error(t.getMessage());
                                        }
                                    }
                                );
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Upload> call, @NonNull Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Runs the same two-step upload as getUploadToken, but the file comes from the FileWrapper,
     * and uploadCallbacks are passed to the multipart builder together with the file and the
     * Upload.
     */
    public void getUploadProgress(
        ActionListener<UploadImage> actionListener,
        String localPath,
        FileWrapper fileWrapper,
        ProgressRequestBody.UploadCallbacks uploadCallbacks
    ) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "user");
        params.put("local_path", localPath);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .getToken(body)
            .enqueue(
                new Callback<Upload>() {
                    @Override
                    public void onResponse(
                        @NonNull Call<Upload> call,
                        @NonNull Response<Upload> response
                    ) {
                        // Same token handling as getUploadToken. A null Upload ends the chain with
                        // Error null, and no progress callback is ever involved.
                        Upload upload = response.body();
                        if (upload != null) {
                            // fileWrapper.getFile() is read only here, after the token reply, so
                            // the wrapper must still hold its file when the token arrives.
                            postServices
                                .uploadImage(
                                    upload.getHost(),
                                    FileToMultiPartBody.filesToMultipartBody(
                                        fileWrapper.getFile(),
                                        upload,
                                        uploadCallbacks
                                    )
                                )
                                .enqueue(
                                    new Callback<UploadImage>() {
                                        @Override
                                        public void onResponse(
                                            @NonNull Call<UploadImage> call,
                                            @NonNull Response<UploadImage> response
                                        ) {
                                            if (response.body() != null) {
                                                actionListener.Succ(response.body());
                                            } else {
                                                actionListener.Error("null");
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<UploadImage> call, @NonNull Throwable t) {
                                            actionListener.Error(t.getMessage());
                                        }
                                    }
                                );
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Upload> call, @NonNull Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Posts a new trends entry and reports the created Trends. It has no listener or login check.
     * media_data is the only optional field: it is left out when null, while content, rela_type,
     * rela_id and tag_names are always put in the map.
     */
    public void postNewTrends(ActionListener<Trends> actionListener, PostTrends postTrends) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", postTrends.getContent());
        params.put("post_type", postTrends.getRela_type());
        // With a text-only post, media_data is null, so the body carries no media_data key at all.
        if (postTrends.getMedia_data() != null) {
            params.put("media_data", postTrends.getMedia_data());
        }
        params.put("rela_type", postTrends.getRela_type());
        params.put("rela_id", postTrends.getRela_id());
        params.put("tag_names", postTrends.getTag_names());
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .postNewTrends(body)
            .enqueue(
                new Callback<Trends>() {
                    @Override
                    public void onResponse(
                        @NonNull Call<Trends> call,
                        @NonNull Response<Trends> response
                    ) {
                        if (response.body() != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Trends> call, @NonNull Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Saves a stream as a preview and reports the PostToken the server returns. Login is required,
     * as for the other write methods.
     */
    public void savePreview(ActionListener<PostToken> actionListener, List<Stream> stream, String article_id) {
        if (actionListener == null) {
            return;
        }

        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("stream_data", stream);
        // The article_id argument is sent under the preview_token key, and only when it is
        // non-empty. TextUtils.isEmpty treats both null and a zero-length string as empty, so
        // either case sends stream_data alone.
        if (!TextUtils.isEmpty(article_id)) {
            params.put("preview_token", article_id);
        }

        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .savePreview(body)
            .enqueue(
                new Callback<PostToken>() {
                    @Override
                    public void onResponse(
                        Call<PostToken> call,
                        Response<PostToken> response
                    ) {
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(
                        Call<PostToken> call,
                        Throwable t
                    ) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Sets a publish timer and pay_status on a draft and passes the raw String reply to Succ, null
     * on an error status.
     */
    public void setChapterDraftPublishTimer(ActionListener<String> actionListener, String article_id, String draft_id, long publish_timer, int pay_status) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("draft_id", draft_id);
        // publish_timer goes out only when it is positive. For example, publish_timer 0 with
        // pay_status 1 sends article_id, draft_id and pay_status, with no publish_timer key.
        if (publish_timer > 0) {
            params.put("publish_timer", publish_timer);
        }
        // pay_status is sent on every call, whether or not a timer is included.
        params.put("pay_status", pay_status);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .setChapterDraftPublishTimer(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Clears a draft's publish timer using only the article and draft ids. Succ gets the raw
     * String body, which is null on an error status.
     */
    public void cleanChapterDraftPublishTimer(ActionListener<String> actionListener, String article_id, String draft_id) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("draft_id", draft_id);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        postServices
            .cleanChapterDraftPublishTimer(body)
            .enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(
                        Call<String> call,
                        Response<String> response
                    ) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }

    /**
     * Publishes a draft as a chapter through draftServices.publishDraft, sending pay_status every
     * time, and reports the resulting ChapterWrapper. It is the same reply type postChapter and
     * postDraft use.
     */
    public void postDraftToChapter(ActionListener<ChapterWrapper> actionListener, String article_id, String draft_id, int pay_status) {
        if (actionListener == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("draft_id", draft_id);
        params.put("pay_status", pay_status);
        RequestBody body = GetRequestBody.getQingliRequestBody(params);

        draftServices
            .publishDraft(body)
            .enqueue(
                new Callback<ChapterWrapper>() {
                    @Override
                    public void onResponse(Call<ChapterWrapper> call, Response<ChapterWrapper> response) {
                        // An empty reply or an error status reaches Error with the text null, just
                        // as for postDraft.
                        if (response.body() != null && response != null) {
                            actionListener.Succ(response.body());
                        } else {
                            actionListener.Error("null");
                        }
                    }

                    @Override
                    public void onFailure(Call<ChapterWrapper> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                }
            );
    }
}
