/*
 * Sends report requests for articles, items, comments and comment replies. Each public method
 * checks the login state first. When the user is logged in, it fills a HashMap with the target ids
 * plus denounce_type and denounce_reason, turns it into a request body with
 * GetRequestBody.getQingliRequestBody and enqueues the matching DenounceServices call. The outcome
 * goes to the given ActionListener. When the user is not logged in, it opens the login screen
 * instead and the listener is never called, so the caller gets neither Succ nor Error. The
 * Retrofit service object is created once per instance and shared by all four methods.
 */
package ink.qingli.qinglireader.pages.report.action;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.services.DenounceServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DenounceAction {

    private Context mContext;
    /**
     * Built once in the constructor from RetrofitManager's instance for the given context.
     */
    private DenounceServices denounceServices;

    public DenounceAction(Context context) {
        mContext = context;
        denounceServices = RetrofitManager.getInstance(context).create(DenounceServices.class);
    }

    /**
     * Sends article_id, denounce_type and denounce_reason exactly as passed; HashMap accepts null
     * values, so a null argument goes in as null.
     */
    public void postDenounceArticle(final ActionListener<String> actionListener, String article_id, String denounce_type,String denounce_reason) {
        // Login is checked on each call, not once at construction, so a login made after this
        // object was built is honoured.
        if(SessionStore.getInstance().isLogin(mContext)){
            HashMap<String, Object> map = new HashMap<>();
            map.put("article_id", article_id);
            map.put("denounce_type", denounce_type);
            map.put("denounce_reason",denounce_reason);
            denounceServices.postDenounce(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a 2xx response reaches Succ; error statuses go to Error. For a non-2xx
                    // response Retrofit's body() is null.
                    if (response.isSuccessful()) {
                        actionListener.Succ(response.body());
                    } else {
                        actionListener.Error(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network or conversion failures land here; Throwable.getMessage() can return
                    // null, so Error may receive null.
                    actionListener.Error(t.getMessage());
                }
            });
        }else{
            // No request is made and no listener method runs on this path, so the caller keeps
            // waiting.
            SpRouter.goLogin(mContext);
        }

    }

    /**
     * article_id and item_id are optional and included only when non-empty, so the body holds
     * whichever the caller had; comment_id, type and reason are always put.
     */
    public void postDenounceComment(final ActionListener<String> actionListener,String item_id,String article_id,String comment_id, String denounce_type, String denounce_reason){
        if(SessionStore.getInstance().isLogin(mContext)){
            HashMap<String, Object> map = new HashMap<>();
            if(!TextUtils.isEmpty(article_id)){
                map.put("article_id", article_id);
            }
            if(!TextUtils.isEmpty(item_id)){
                map.put("item_id", item_id);
            }
            map.put("comment_id",comment_id);
            map.put("denounce_type", denounce_type);
            map.put("denounce_reason",denounce_reason);
            // Uses postDenounceComment, a separate service method from the one used for article
            // reports.
            denounceServices.postDenounceComment(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Same split as the article report: the body goes to Succ on 2xx, the status
                    // message to Error otherwise.
                    if (response.isSuccessful()) {
                        actionListener.Succ(response.body());
                    } else {
                        actionListener.Error(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    actionListener.Error(t.getMessage());
                }
            });
        }else{
            SpRouter.goLogin(mContext);
        }
    }

    /**
     * Builds the same body as postDenounceComment plus the reply id under the key
     * "comment_reply_id".
     */
    public void postDenounceCommentReply(final ActionListener<String> actionListener,String item_id,String article_id,String comment_id,String reply_id, String denounce_type, String denounce_reason){
        if(SessionStore.getInstance().isLogin(mContext)){
            HashMap<String, Object> map = new HashMap<>();
            if(!TextUtils.isEmpty(article_id)){
                map.put("article_id", article_id);
            }
            if(!TextUtils.isEmpty(item_id)){
                map.put("item_id", item_id);
            }
            map.put("comment_id",comment_id);
            map.put("comment_reply_id",reply_id);
            map.put("denounce_type", denounce_type);
            map.put("denounce_reason",denounce_reason);
            denounceServices.postDenounceCommentReply(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        actionListener.Succ(response.body());
                    } else {
                        actionListener.Error(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    actionListener.Error(t.getMessage());
                }
            });
        }else{
            SpRouter.goLogin(mContext);
        }
    }

    /**
     * Targets an item alone; item_id is put unconditionally, unlike the optional ids in the
     * comment methods.
     */
    public void postDenounceItem(final ActionListener<String> actionListener,String item_id,String denounce_type,String denounce_reason) {
        if(SessionStore.getInstance().isLogin(mContext)){
            HashMap<String, Object> map = new HashMap<>();
            map.put("item_id", item_id);
            map.put("denounce_type", denounce_type);
            map.put("denounce_reason",denounce_reason);
            denounceServices.postItemDenounce(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        actionListener.Succ(response.body());
                    } else {
                        actionListener.Error(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    actionListener.Error(t.getMessage());
                }
            });
        }else{
            SpRouter.goLogin(mContext);
        }
    }
}
