/*
 * Wraps the detail page's network calls. Each public method builds one request from its arguments,
 * runs it asynchronously through a DetailServices proxy made once in the constructor, and reports
 * the outcome to the given ActionListener through Succ or Error. Write calls put their fields into
 * a HashMap and turn it into a body with GetRequestBody.getQingliRequestBody, while read calls
 * pass ids directly. Several methods first check SessionStore login and open the login screen.
 * Several others block repeat taps with a RunningRequestForbiden key that is set before enqueue
 * and cleared in both callbacks. Every method does nothing when the listener is null.
 */
package ink.qingli.qinglireader.pages.detail.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.services.DetailServices;
import ink.qingli.qinglireader.api.utils.RunningRequestForbiden;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.http.GetRequestBody;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAction {
    /**
     * Context used for the login check, routing to login, string lookup, local storage and stats
     * calls, and to get the RetrofitManager instance.
     */
    private Context mContext;
    /**
     * Retrofit proxy that every request in this class goes through; it is created once per
     * DetailAction, so callers that keep an instance reuse it.
     */
    private DetailServices detailServices;

    private DetailServices detailCacheServices;

    /**
     * The proxy is built eagerly, so every method can call detailServices without a null check.
     */
    public DetailAction(Context context) {
        mContext = context;
        detailServices = RetrofitManager.getInstance(mContext).create(DetailServices.class);
    }

    //delete danmaku
    public void deleteDanmaku(final ActionListener<String> indexActionListener, String articleId, String chapterId, String streamId, String danmakuId) {
        // A null listener stops the method before anything is sent, because there would be no one
        // to report to. Four ids go into the body, and no login or in-flight check is done, unlike
        // the danmaku like calls.
        if (indexActionListener == null) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);
        data.put("chapter_id", chapterId);
        data.put("stream_id", streamId);

        data.put("danmaku_id", danmakuId);
        // The raw body goes to Succ as it is. Retrofit calls onResponse for any HTTP reply, so on
        // an error status the value given to Succ is null.
        detailServices.deleteDanmaku(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Network and conversion failures end here, and the listener only gets the message
                // text, which can itself be null for some exceptions.
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    //点赞弹幕
    public void doDanmakuLike(final ActionListener<String> indexActionListener, String articleId, String chapterId, String streamId, String danmakuId) {
        if (indexActionListener == null) return;
        // Every caller shares the "danmakulike" key. While one danmaku like is in flight, a like
        // on any other danmaku returns silently with no listener callback.
        if (RunningRequestForbiden.isRunning("danmakulike")) return;
        RunningRequestForbiden.enqueue("danmakulike");
        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);
        data.put("chapter_id", chapterId);
        data.put("stream_id", streamId);
        data.put("danmaku_id", danmakuId);

        detailServices.doLikeDanmaku(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Both callbacks clear the key before the listener runs, so a listener that
                // retries at once is not blocked by its own finished request.
                RunningRequestForbiden.remove("danmakulike");
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                RunningRequestForbiden.remove("danmakulike");
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Deletes a trends item by its id. The body holds only item_id, with no login or in-flight
     * check, so repeated taps send repeated requests.
     */
    public void doTrendsDelete(final ActionListener<String> indexActionListener, String itemId) {
        if (indexActionListener == null) return;

        HashMap<String, Object> data = new HashMap<>();
        data.put("item_id", itemId);
        detailServices.doItemPostDel(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    //动态点赞
    public void doTrendsLike(final ActionListener<String> indexActionListener, String itemId) {
        // Likes a trends item with the same single item_id body as doTrendsDelete; only the
        // service method differs.
        if (indexActionListener == null) return;

        HashMap<String, Object> data = new HashMap<>();
        data.put("item_id", itemId);
        detailServices.doItemPostLike(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    //取消动态点赞
    public void doTrendsUnLike(final ActionListener<String> indexActionListener, String itemId) {
        // Reverses doTrendsLike with the same body. Neither call takes a running key, so a like
        // and an unlike for one item can be in flight together.
        if (indexActionListener == null) return;

        HashMap<String, Object> data = new HashMap<>();
        data.put("item_id", itemId);
        detailServices.doItemPostUnLike(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Fetches author recommendations for one article. A missing body is reported as Error with the
     * literal text "null" instead of Succ(null), so Succ only ever gets a non-null list.
     */
    public void getAuthorRecommend(final ActionListener<List<AuthorRecommend>> indexActionListener, String articleId, boolean noC) {
        if (indexActionListener == null) return;
        detailServices.getAuthorRecommend(articleId).enqueue(new Callback<List<AuthorRecommend>>() {
            @Override
            public void onResponse(Call<List<AuthorRecommend>> call, Response<List<AuthorRecommend>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<AuthorRecommend>> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getChapter(final ActionListener<List<Chapter>> indexActionListener, String articleId) {
        if (indexActionListener == null) return;

        // Same split as getAuthorRecommend: Succ sees a non-null chapter list, and an empty reply
        // becomes Error("null").
        detailServices.getDetailChapter(articleId).enqueue(new Callback<List<Chapter>>() {
            @Override
            public void onResponse(Call<List<Chapter>> call, Response<List<Chapter>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Chapter>> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getComment(final ActionListener<List<Comment>> indexActionListener, String articleId, String storyId) {
        if (indexActionListener == null) return;

        // The comment request passes the article id, the story id and a fixed 10 as its third
        // argument; callers cannot change that value.
        detailServices.getDetailComment(articleId, storyId, 10).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getDanmakuHotList(final ActionListener<List<Danmaku>> indexActionListener, String articleId, String chapterId) {
        if (indexActionListener == null) return;

        // Unlike the other list reads, the hot list passes the body through without a null check.
        // Succ can therefore receive null, for example on an HTTP error status, and listeners must
        // handle that.
        detailServices.GetChapterDanmakuHot(articleId, chapterId).enqueue(new Callback<List<Danmaku>>() {
            @Override
            public void onResponse(@NonNull Call<List<Danmaku>> call, @NonNull Response<List<Danmaku>> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Danmaku>> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getDanmakuList(final ActionListener<List<Danmaku>> indexActionListene, String articleId, String storyId, String lastDanmakuId, String page) {
        if (indexActionListene == null) return;

        // lastDanmakuId and page are passed through as given, and the fixed 10 goes last; a null
        // body becomes Error("null").
        detailServices.getDanmakuList(articleId, storyId, lastDanmakuId, page, 10).enqueue(new Callback<List<Danmaku>>() {
            @Override
            public void onResponse(Call<List<Danmaku>> call, Response<List<Danmaku>> response) {
                if (response.body() != null) {
                    indexActionListene.Succ(response.body());
                } else {
                    indexActionListene.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Danmaku>> call, Throwable throwable) {
                indexActionListene.Error(throwable.getMessage());
            }
        });

    }

    public void getDanmakuPool(final ActionListener<List<DanmakuPool>> indexActionListener, String articleId, String storyId) {
        if (indexActionListener == null) return;

        // Follows the same non-null Succ / Error("null") split as the other list reads.
        detailServices.getDanmakuPool(articleId, storyId).enqueue(new Callback<List<DanmakuPool>>() {
            @Override
            public void onResponse(Call<List<DanmakuPool>> call, Response<List<DanmakuPool>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<DanmakuPool>> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getDetail(final ActionListener<Feed> indexActionListener, String param) {
        if (indexActionListener == null) return;

        // The single param string reaches the service unchanged, and one Feed comes back.
        detailServices.getDetail(param).enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void getTrendsDetail(final ActionListener<FeedTrends> indexActionListener, String param) {
        if (indexActionListener == null) return;

        detailServices.getTrends(param).enqueue(new Callback<FeedTrends>() {
            @Override
            public void onResponse(@NonNull Call<FeedTrends> call, @NonNull Response<FeedTrends> response) {
                // As in getDanmakuHotList, the body reaches Succ without a null check, so Succ can
                // receive null.
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<FeedTrends> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void like(final ActionListener<String> indexActionListener, String articleId, String from) {
        if (indexActionListener == null) return;
        // When logged out, the article id is saved under subscribe_story in the subscribe_flag
        // storage, login opens, and the listener gets Error with the login_first text. No stats
        // event or request is sent.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            LocalStorge.getInstance("subscribe_flag").set(mContext, "subscribe_story", articleId);
            SpRouter.goLogin(mContext);
            indexActionListener.Error(mContext.getString(R.string.login_first));
            return;
        }
        Properties properties = new Properties();
        // article_id is added only when non-empty, but from is set every time. Properties is a
        // Hashtable, so a null from throws NullPointerException here.
        if (!TextUtils.isEmpty(articleId))
            properties.setProperty("article_id", articleId);
        properties.setProperty("from", from);
        // The stats event is sent before the request is enqueued, so it is recorded even if the
        // like then fails.
        SendStatsWrapper.trackCustomKVEvent(mContext, "click_zan", CommonProperties.getCommonProperties(mContext, properties));
        HashMap<String, Object> data = new HashMap<>();
        // No running key guards this call, so rapid taps each send a doLike request.
        data.put("article_id", articleId);
        detailServices.doLike(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void newDanmaku(final ActionListener<Danmaku> indexActionListener, String articleId, String storyId, String lastDanmakuId, String danmaku) {
        if (indexActionListener == null) return;
        // Unlike like and subscribe, a logged-out user is sent to login without any listener
        // callback, so a caller waiting on the listener hears nothing.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        // A second send while one is pending returns silently; the key is released in both
        // callbacks below.
        if (RunningRequestForbiden.isRunning("newdanmaku")) return;

        RunningRequestForbiden.enqueue("newdanmaku");

        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);
        // storyId goes into the chapter_id slot and lastDanmakuId into stream_id, the same slots
        // deleteDanmaku and the like calls fill from their own arguments.
        data.put("chapter_id", storyId);
        data.put("stream_id", lastDanmakuId);
        data.put("content", danmaku);

        detailServices.newDanmaku(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<Danmaku>() {
            @Override
            public void onResponse(@NonNull Call<Danmaku> call, @NonNull Response<Danmaku> response) {
                RunningRequestForbiden.remove("newdanmaku");
                // The created Danmaku is passed straight through and is null when the reply has no
                // body.
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Danmaku> call, @NonNull Throwable throwable) {
                RunningRequestForbiden.remove("newdanmaku");
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * The caller's map is sent as the body without added fields, so it must already hold every
     * field the service needs.
     */
    public void setAuthorRecommend(final ActionListener<String> indexActionListener, Map<String, Object> recommendData) {
        if (indexActionListener == null) return;

        detailServices.setAuthorRecommend(GetRequestBody.getQingliRequestBody(recommendData)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void subscribe(ActionListener<String> indexActionListener, String articleId, String from, String storyId) {
        // Delegates with mode "", which TextUtils.isEmpty treats as empty, so the stats event gets
        // no mode entry.
        subscribe(indexActionListener, articleId, from, storyId, "");
    }

    public void unDoDanmakuLike(final ActionListener<String> indexActionListener, String articleId, String chapterId, String streamId, String danmakuId) {
        if (indexActionListener == null) return;
        // Uses its own key, undanmakulike, separate from danmakulike. A like and an unlike can be
        // in flight together, but two unlikes cannot.
        if (RunningRequestForbiden.isRunning("undanmakulike")) return;
        RunningRequestForbiden.enqueue("undanmakulike");

        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);
        data.put("chapter_id", chapterId);
        data.put("stream_id", streamId);
        data.put("danmaku_id", danmakuId);


        detailServices.unLikeDanmaku(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                RunningRequestForbiden.remove("undanmakulike");
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                RunningRequestForbiden.remove("undanmakulike");
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void unlike(final ActionListener<String> indexActionListener, String articleId, String from) {
        if (indexActionListener == null) return;
        // Mirrors like, except that a logged-out user gets no saved article id before login.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            indexActionListener.Error(mContext.getString(R.string.login_first));
            return;
        }
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleId))
            properties.setProperty("article_id", articleId);
        properties.setProperty("from", from);
        // Sends the same click_zan event name as like; only the service call tells the two apart.
        SendStatsWrapper.trackCustomKVEvent(mContext, "click_zan", CommonProperties.getCommonProperties(mContext, properties));
        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);
        detailServices.undoLike(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    public void unsubscribe(final ActionListener<String> indexActionListener, String articleId) {
        if (indexActionListener == null) return;
        // Login is checked before the running key, so a logged-out tap never marks unsubscribe as
        // busy.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            indexActionListener.Error(mContext.getString(R.string.login_first));
            return;
        }

        // Subscribe and unsubscribe use separate keys, so one of each can run at once. A repeated
        // unsubscribe while one is pending returns with no listener call.
        if (RunningRequestForbiden.isRunning("unsubscribe")) return;
        RunningRequestForbiden.enqueue("unsubscribe");


        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);

        detailServices.undoSubscribed(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                RunningRequestForbiden.remove("unsubscribe");
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                RunningRequestForbiden.remove("unsubscribe");
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Full subscribe. It checks login, then the in-flight key, then sends a click_like stats
     * event, and only then the request.
     */
    public void subscribe(final ActionListener<String> indexActionListener, String articleId, String from, String storyId, String mode) {
        if (indexActionListener == null) return;

        if (!SessionStore.getInstance().isLogin(mContext)) {
            // Logged-out users get the article id stored under subscribe_article in the
            // subscribe_flag storage, a different key from the subscribe_story key that like
            // writes.
            LocalStorge.getInstance("subscribe_flag").set(mContext, "subscribe_article", articleId);
            SpRouter.goLogin(mContext);
            indexActionListener.Error(mContext.getString(R.string.login_first));
            return;
        }

        // A repeated subscribe while one is pending returns silently. The key is cleared in both
        // callbacks, so a failed call does not block later ones.
        if (RunningRequestForbiden.isRunning("subscribe")) return;
        RunningRequestForbiden.enqueue("subscribe");

        // Example: subscribe(l, "a1", "detail", "s9", "") sets click_name=click_like,
        // article_id=a1, from=detail and play_from=s9, with no mode entry. The result then goes
        // through CommonProperties.getCommonProperties before it is sent.
        Properties properties = new Properties();
        properties.setProperty("click_name", "click_like");
        if (!TextUtils.isEmpty(articleId))
            properties.setProperty("article_id", articleId);
        properties.setProperty("from", from);
        if (!TextUtils.isEmpty(storyId))
            properties.setProperty("play_from", storyId);
        if (!TextUtils.isEmpty(mode))
            properties.setProperty("mode", mode);

        SendStatsWrapper.trackCustomKVEvent(mContext, "click_like", CommonProperties.getCommonProperties(mContext, properties));

        HashMap<String, Object> data = new HashMap<>();
        data.put("article_id", articleId);

        detailServices.doSubscribed(GetRequestBody.getQingliRequestBody(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                RunningRequestForbiden.remove("subscribe");

                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                RunningRequestForbiden.remove("subscribe");
                indexActionListener.Error(throwable.getMessage());
            }
        });
    }
}
