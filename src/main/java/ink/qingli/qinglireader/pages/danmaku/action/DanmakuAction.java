/*
 * Wraps the danmaku web service: the constructor builds a DanmakuServices proxy from
 * RetrofitManager, and each method builds one call, enqueues it and reports back through an
 * ActionListener. The fetch methods pass ids as service arguments. The post and delete methods put
 * their ids and text into a string map, which GetRequestBody turns into the request body. For
 * every call, Retrofit runs either onResponse or onFailure, and each of those calls either Succ or
 * Error on the listener.
 */
package ink.qingli.qinglireader.pages.danmaku.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.services.DanmakuServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DanmakuAction {
    /**
     * Created once in the constructor and shared by every request method of this instance.
     */
    private DanmakuServices danmakuServices;
    public DanmakuAction(Context context){
        danmakuServices = RetrofitManager.getInstance(context).create(DanmakuServices.class);
    }

    /**
     * Returns at once after enqueuing; the single danmaku picked out by the four ids arrives later
     * through the listener.
     */
    public void getDanmakuOne(ActionListener<Danmaku> actionListener,String article_id,String stream_id,String chapter_id,String danmaku_id){
        Call<Danmaku> call = danmakuServices.getOneDanmaku(article_id, stream_id, chapter_id, danmaku_id);
        call.enqueue(new Callback<Danmaku>() {
            @Override
            public void onResponse(@NonNull Call<Danmaku> call, @NonNull Response<Danmaku> response) {
                // Retrofit leaves body() null for unsuccessful HTTP status codes, so those replies
                // reach the listener as Error with the literal text "null", not as Succ.
                if(response.body()!=null){
                    actionListener.Succ(response.body());
                }else{
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Danmaku> call, @NonNull Throwable t) {
                // Network and conversion failures end here; Throwable.getMessage() can be null,
                // and that value goes to Error unchanged.
                actionListener.Error(t.getMessage());
            }
        });
    }


    /**
     * Loads the replies under one danmaku; seq is forwarded unchanged, with a fixed 10 as the
     * final service argument, so callers ask for further results by passing a different seq.
     */
    public void getDanmakuReplyList(ActionListener<List<Danmaku>> actionListener, String article_id, String stream_id, String chapter_id, String danmaku_id, String seq){
        Call<List<Danmaku>> call = danmakuServices.getDanmakuReply(article_id,stream_id,chapter_id,danmaku_id,seq,10);
        call.enqueue(new Callback<List<Danmaku>>() {
            @Override
            public void onResponse(@NonNull Call<List<Danmaku>> call, @NonNull Response<List<Danmaku>> response) {
                if(response.body()!=null){
                    actionListener.Succ(response.body());
                }else{
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Danmaku>> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    public void postDanmakuReply(ActionListener<Danmaku> actionListener,String article_id,String stream_id,String chapter_id,String danmaku_id,String content){
        // The map keys are the field names written into the body; getQingliRequestBody converts
        // the whole map into the body handed to the service.
        Map<String,String> data = new HashMap<>();
        data.put("article_id",article_id);
        data.put("chapter_id",stream_id);
        data.put("stream_id",chapter_id);
        data.put("danmaku_id",danmaku_id);
        data.put("content",content);
        Call<Danmaku> call = danmakuServices.postDanmakuReply(GetRequestBody.getQingliRequestBody(data));
        call.enqueue(new Callback<Danmaku>() {
            @Override
            public void onResponse(@NonNull Call<Danmaku> call, @NonNull Response<Danmaku> response) {
                if(response.body()!=null){
                    actionListener.Succ(response.body());
                }else{
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Danmaku> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Builds the same fields as postDanmakuReply, plus reply_reply_id holding reply_id, and sends
     * them through the same postDanmakuReply service method.
     */
    public void postDanmakuReplyReply(ActionListener<Danmaku> actionListener,String article_id,String stream_id,String chapter_id,String danmaku_id,String reply_id,String content){
        Map<String,String> data = new HashMap<>();
        data.put("article_id",article_id);
        data.put("chapter_id",stream_id);
        data.put("stream_id",chapter_id);
        data.put("danmaku_id",danmaku_id);
        data.put("content",content);
        data.put("reply_reply_id",reply_id);
        Call<Danmaku> call = danmakuServices.postDanmakuReply(GetRequestBody.getQingliRequestBody(data));
        call.enqueue(new Callback<Danmaku>() {
            @Override
            public void onResponse(@NonNull Call<Danmaku> call, @NonNull Response<Danmaku> response) {
                if(response.body()!=null){
                    actionListener.Succ(response.body());
                }else{
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Danmaku> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Delete request whose reply is read as a raw String.
     */
    public void postDanmakuReplyDelete(ActionListener<String> actionListener,String article_id, String stream_id, String chapter_id, String danmaku_id, String reply_id){
        Map<String,String> data = new HashMap<>();
        data.put("article_id",article_id);
        data.put("chapter_id",stream_id);
        data.put("stream_id",chapter_id);
        data.put("danmaku_id",danmaku_id);
        data.put("reply_id",reply_id);
        Call<String> call = danmakuServices.postDeleteDanmakuReply(GetRequestBody.getQingliRequestBody(data));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Here any HTTP response counts as success, and the body, which Retrofit leaves
                // null for unsuccessful status codes, is passed to Succ as is.
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }
}
