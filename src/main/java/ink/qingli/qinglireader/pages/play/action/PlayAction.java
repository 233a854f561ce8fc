/*
 * Wraps the Retrofit PlayServices endpoints used by the play screens: it fetches voice
 * configuration, stream play data and stream URLs, and posts reading progress. The void methods
 * enqueue their call and report through an ActionListener's Succ or Error callback. getStreamPlay
 * and getStreamPlayUrl instead return the unstarted Call, so the caller decides how to run or
 * cancel it. The service proxy is built once in the constructor and shared by every method. Two
 * methods choose between an article-only endpoint and an article-plus-serial endpoint, depending
 * on whether serial is empty.
 */
package ink.qingli.qinglireader.pages.play.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.play.VoiceConfig;
import ink.qingli.qinglireader.api.services.PlayServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayAction {
    private PlayServices playServices;
    private Context mContext;


    public PlayAction(Context context) {
        this.mContext = context;
        // The proxy is created once here and reused by every request this object makes.
        playServices = RetrofitManager.getInstance(mContext).create(PlayServices.class);
    }

    public void getContentVoice(ActionListener<VoiceConfig> actionListener, String streamId, String articleId, String serial, String chapter) {
        playServices.getContentVoice(streamId, articleId, serial, chapter).enqueue(new Callback<VoiceConfig>() {
            @Override
            public void onResponse(@NonNull Call<VoiceConfig> call, @NonNull Response<VoiceConfig> response) {
                // Retrofit gives a null body for a non-success HTTP status, so that case and a
                // network failure both end in Error with the same "null" message, and callers
                // cannot tell them apart.
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<VoiceConfig> call, @NonNull Throwable t) {
                actionListener.Error("null");
            }
        });
    }

    /**
     * Runs synchronously: execute() blocks the calling thread until the request completes, so it
     * must not run on the main thread. I/O failures propagate as exceptions, and a non-success
     * status returns null.
     */
    public VoiceConfig getContentVoiceAsync(String streamId, String articleId, String serial, String chapter) throws Exception {
        return playServices.getContentVoice(streamId, articleId, serial, chapter).execute().body();
    }

    public void getPreviewStreamPlay(String articleId, ActionListener<StreamPlay> actionListener) {
        playServices.getPreviewStreamPlay(articleId).enqueue(new Callback<StreamPlay>() {
            @Override
            public void onResponse(@NonNull Call<StreamPlay> call, @NonNull Response<StreamPlay> response) {
                // Unlike getContentVoice, this has no null check, so a non-success status reaches
                // Succ with a null body; only transport failures go to Error, with an empty
                // message.
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<StreamPlay> call, @NonNull Throwable t) {
                actionListener.Error("");
            }
        });
    }

    public Call<ResponseBody> getStreamPlay(String articleId, String serial) {
        // TextUtils.isEmpty treats null and "" alike, so either one selects the article-only
        // endpoint; a serial such as "3" uses the two-argument form.
        if (TextUtils.isEmpty(serial)) {
            return playServices.getStreamPlay(articleId);
        } else {
            return playServices.getStreamPlay(articleId, serial);
        }
    }

    public void getStreamPlayObject(String articleId, String serial, ActionListener<StreamPlay> actionListener) {
        // Uses the same serial rule as getStreamPlay; both branches report the same way, passing a
        // possibly null body to Succ.
        if (TextUtils.isEmpty(serial)) {
            playServices.getStreamPlayObject(articleId).enqueue(new Callback<StreamPlay>() {
                @Override
                public void onResponse(@NonNull Call<StreamPlay> call, @NonNull Response<StreamPlay> response) {
                    actionListener.Succ(response.body());
                }

                @Override
                public void onFailure(@NonNull Call<StreamPlay> call, @NonNull Throwable t) {
                    actionListener.Error("");
                }
            });
        } else {
            playServices.getStreamPlayObject(articleId, serial).enqueue(new Callback<StreamPlay>() {
                @Override
                public void onResponse(@NonNull Call<StreamPlay> call, @NonNull Response<StreamPlay> response) {
                    actionListener.Succ(response.body());
                }

                @Override
                public void onFailure(@NonNull Call<StreamPlay> call, @NonNull Throwable t) {
                    actionListener.Error("");
                }
            });
        }
    }

    public Call<ResponseBody> getStreamPlayUrl(String articleId) {
        return playServices.getStreamPlayUrl(articleId);
    }

    public void saveProgress(String article_id, String chapter_id, String stream_id, ActionListener<String> actionListener) {
        // These keys name the fields the request body is built from; null ids are stored as-is,
        // because HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("chapter_id", chapter_id);
        params.put("stream_id", stream_id);

        // The response string goes to Succ unchecked, so it may be null; failures report an empty
        // message.
        playServices.saveProgress(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                actionListener.Error("");
            }
        });
    }

}
