/*
 * Wraps payment, chapter-purchase, autopay, earnings and wallet endpoints as asynchronous Retrofit
 * calls that report back through an ActionListener. Each method gathers its parameters, either as
 * direct call arguments or as a HashMap that GetRequestBody turns into a request body, then
 * enqueues the call. The response body goes to Succ, and a failure's message goes to Error. All
 * methods share one PaymentServices proxy and the Context from the constructor. Several methods
 * check the session first; without a login they open the login screen and return without sending a
 * request or calling the listener.
 */
package ink.qingli.qinglireader.pages.pay.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.pay.ArticlePayCountDetail;
import ink.qingli.qinglireader.api.bean.pay.AutoPayArticle;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayInfo;
import ink.qingli.qinglireader.api.bean.pay.PangolinInfo;
import ink.qingli.qinglireader.api.bean.pay.PayInfo;
import ink.qingli.qinglireader.api.bean.pay.PayOrderResponse;
import ink.qingli.qinglireader.api.bean.pay.UserEarnings;
import ink.qingli.qinglireader.api.bean.pay.UserEarningsFlow;
import ink.qingli.qinglireader.api.bean.pay.UserFlow;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.services.PaymentServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentAction {

    /**
     * Built once in the constructor and reused by every method, so all requests from one instance
     * go through the same RetrofitManager configuration.
     */
    private PaymentServices paymentServices;
    /**
     * Kept for the lifetime of the instance; used only for the SessionStore login checks and for
     * SpRouter.goLogin redirects.
     */
    private Context mContext;

    /**
     * The Retrofit instance comes from RetrofitManager.getInstance(context), and
     * create(PaymentServices.class) builds the proxy whose methods return the Call objects
     * enqueued below.
     */
    public PaymentAction(Context context){
        this.mContext = context;
        paymentServices = RetrofitManager.getInstance(context).create(PaymentServices.class);
    }

    /**
     * Returns before any request when the listener is null, because a result would have no
     * receiver. Here articleId and deviceOs go as call arguments, not inside a request body.
     */
    public void getBookPayInfo(ActionListener<List<PayInfo>> actionListener, String articleId, int deviceOs){
        if(actionListener==null){
            return;
        }
        paymentServices.getBookChargeInfo(articleId,deviceOs).enqueue(new Callback<List<PayInfo>>() {
            @Override
            public void onResponse(@NonNull Call<List<PayInfo>> call, @NonNull Response<List<PayInfo>> response) {
                // Retrofit calls onResponse for every HTTP status; for a non-2xx response body()
                // is null, so Succ can receive null and listeners must handle it.
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(@NonNull Call<List<PayInfo>> call, @NonNull Throwable throwable) {
                // onFailure covers transport and conversion errors. Only the message string is
                // forwarded, and getMessage() may itself be null.
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Passes a fixed argument of 1. There is no null check on the listener here, so the callbacks
     * dereference it and the caller must supply a non-null listener.
     */
    public void getChargeInfo(ActionListener<List<PayInfo>> actionListener){
        paymentServices.getChargeInfo(1).enqueue(new Callback<List<PayInfo>>() {
            @Override
            public void onResponse(Call<List<PayInfo>> call, Response<List<PayInfo>> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<List<PayInfo>> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * The null-listener check runs before the login check, so a null listener never triggers the
     * login redirect. With no login the user is sent to login and the listener is never called, so
     * a waiting UI gets no Succ or Error.
     */
    public void createAndroidWxpayOrder(ActionListener<PayOrderResponse> actionListener, String amountType, boolean useBonus){
        if(actionListener==null){
            return;
        }
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String,Object> o = CommonUtils.mapOf("amount_type",amountType);
        // The flag is encoded as an integer. For example, amountType "a" with useBonus true gives
        // a body built from amount_type="a" and use_bonus=1; with false, use_bonus=0.
        o.put("use_bonus",useBonus?1:0);
        // The map is converted by GetRequestBody.getQingliRequestBody before sending, so every
        // body-based call in this class shares one encoding.
        paymentServices.createAndroidWxpayOrder(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<PayOrderResponse>() {
            @Override
            public void onResponse(Call<PayOrderResponse> call, Response<PayOrderResponse> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<PayOrderResponse> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Same guard order, body fields and callback handling as the Wxpay order method; only the
     * service endpoint differs.
     */
    public void createAndroidQQpayOrder(ActionListener<PayOrderResponse> actionListener, String amountType, boolean useBonus){
        if(actionListener==null){
            return;
        }
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String,Object> o = CommonUtils.mapOf("amount_type",amountType);
        o.put("use_bonus",useBonus?1:0);
        paymentServices.createAndroidQQpayOrder(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<PayOrderResponse>() {
            @Override
            public void onResponse(Call<PayOrderResponse> call, Response<PayOrderResponse> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<PayOrderResponse> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Same flow again, this time for the Alipay endpoint. A change to the shared body fields or
     * login handling must be made in all three order methods to keep them in step.
     */
    public void createAndroidAlipayOrder(ActionListener<PayOrderResponse> actionListener, String amountType, boolean useBonus){
        if(actionListener==null){
            return;
        }
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String,Object> o = CommonUtils.mapOf("amount_type",amountType);
        o.put("use_bonus",useBonus?1:0);
        paymentServices.createAndroidAlipayOrder(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<PayOrderResponse>() {
            @Override
            public void onResponse(Call<PayOrderResponse> call, Response<PayOrderResponse> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<PayOrderResponse> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Sends sn as the only body field and needs no login check, so the listener receives the
     * server's raw string answer for that sn.
     */
    public void checkPaid(ActionListener<String> actionListener, String sn){
        if(actionListener==null){
            return;
        }
        // CommonUtils.mapOf builds a mutable HashMap from key-value pairs, which lets later steps
        // in other methods add more fields to it.
        HashMap<String,Object> o = CommonUtils.mapOf("sn",sn);
        paymentServices.checkPaid(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Sends the caller's deviceOs as device_os in a body to the getAdInfo endpoint and passes back
     * the parsed PangolinInfo.
     */
    public void getPangolinInfo(ActionListener<PangolinInfo> actionListener, int  deviceOs){
        if(actionListener==null){
            return;
        }
        // Starts from an empty HashMap instead of mapOf, because the only field is an int added
        // just below.
        HashMap<String,Object> o = new HashMap<>();
        o.put("device_os",deviceOs);
        paymentServices.getAdInfo(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<PangolinInfo>() {
            @Override
            public void onResponse(@NonNull Call<PangolinInfo> call, @NonNull Response<PangolinInfo> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<PangolinInfo> call, @NonNull Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Sends device_os and article_id in the body with no login check and no validation of
     * articleId; the server's string reply goes unchanged to Succ.
     */
    public void payChapterBook(ActionListener<String> actionListener, String articleId, int  deviceOs){
        if(actionListener==null){
            return;
        }
        HashMap<String,Object> o = new HashMap<>();
        o.put("device_os",deviceOs);
        o.put("article_id",articleId);
        paymentServices.chapterPayBook(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Skips the request when the listener is null or articleId is null or empty. chapterId is
     * still passed as a call argument even when empty, together with a fixed 1 and the caller's
     * deviceOs.
     */
    public void getChapterPayInfo(ActionListener<ChapterPayInfo> actionListener, String articleId, String chapterId, int deviceOs){
        if(actionListener==null || TextUtils.isEmpty(articleId)){ return; }
        HashMap<String,Object> o = CommonUtils.mapOf("article_id",articleId);
        if(!TextUtils.isEmpty(chapterId)) o.put("chapter_id",chapterId);
        // The request takes its values straight from the method's arguments and not from the map
        // built above.
        paymentServices.getChapterPayInfo(articleId,chapterId,1,deviceOs).enqueue(new Callback<ChapterPayInfo>() {
            @Override
            public void onResponse(@NonNull Call<ChapterPayInfo> call, @NonNull Response<ChapterPayInfo> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<ChapterPayInfo> call, @NonNull Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Buys a single chapter. The body holds article_id and chapter_id from the caller plus
     * device_os fixed at 1, whatever device the caller is on; articleId is not checked for
     * emptiness.
     */
    public void userChapterPayOne(ActionListener<String> actionListener, String articleId, String chapterId){
        if(actionListener==null) return;
        HashMap<String,Object> o = CommonUtils.mapOf("article_id",articleId,"chapter_id",chapterId);
        // Added after mapOf because the pair list above holds only the string-valued fields.
        o.put("device_os",1);
        paymentServices.userChapterPayOne(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Same as the single-chapter purchase but for the whole article. The body is article_id plus
     * device_os fixed at 1.
     */
    public void userChapterPayAll(ActionListener<String> actionListener, String articleId){
        if(actionListener==null) return;
        HashMap<String,Object> o = CommonUtils.mapOf("article_id",articleId);
        o.put("device_os",1);
        paymentServices.userChapterPayAll(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }


    /**
     * Returns without a request for a null listener or a null or empty articleId. articleId is
     * otherwise passed directly as the call argument.
     */
    public void getChapterPayCount(ActionListener<ArticlePayCountDetail> actionListener, String articleId){
        if(actionListener==null || TextUtils.isEmpty(articleId)){return;}
        paymentServices.getChapterPayCount(articleId).enqueue(new Callback<ArticlePayCountDetail>() {
            @Override
            public void onResponse(Call<ArticlePayCountDetail> call, Response<ArticlePayCountDetail> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<ArticlePayCountDetail> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }


    /**
     * Turns autopay on for one article by sending article_id in a body. There is no login check,
     * so an anonymous session reaches the server and its reply is passed on unchanged.
     */
    public void setUserArticleAutopay(ActionListener<String> actionListener, String articleId){
        if(actionListener==null)return;
        HashMap<String,Object> o = CommonUtils.mapOf("article_id",articleId);
        paymentServices.setUserArticleAutopay(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }


    /**
     * Mirror of the autopay setter that sends the same single-field body to the unset endpoint;
     * the two share no state on the client side.
     */
    public void unsetUserArticleAutopay(ActionListener<String> actionListener, String articleId){
        if(actionListener==null)return;
        HashMap<String,Object> o = CommonUtils.mapOf("article_id",articleId);
        paymentServices.unsetUserArticleAutopay(GetRequestBody.getQingliRequestBody(o)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }


    /**
     * Needs a login. If the session is not logged in, the login screen opens and the listener gets
     * no callback.
     */
    public void getUserArticleAutopayList(ActionListener<List<AutoPayArticle>> actionListener){
        if(actionListener==null)return;
        if(!SessionStore.getInstance().isLogin(mContext)){
             SpRouter.goLogin(mContext);
            return;
        }
        // The list is taken as-is from the response, so it can be null on an error status or empty
        // when nothing is set.
        paymentServices.getUserArticleAutopayList().enqueue(new Callback<List<AutoPayArticle>>() {
            @Override
            public void onResponse(Call<List<AutoPayArticle>> call, Response<List<AutoPayArticle>> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<List<AutoPayArticle>> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Same guards as the autopay list: the listener check comes first, then the login check with
     * redirect, then a request with no arguments.
     */
    public void getUserEarningsInfo(ActionListener<UserEarnings> actionListener){
        if(actionListener==null)return;
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        paymentServices.getUserEarningsInfo().enqueue(new Callback<UserEarnings>() {
            @Override
            public void onResponse(Call<UserEarnings> call, Response<UserEarnings> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<UserEarnings> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * The caller's page is passed through unchanged with a fixed second argument of 10. Callers
     * that page through results advance page themselves; the end of the data shows as a short or
     * empty list.
     */
    public void getUserEarningsFlowList(ActionListener<List<UserEarningsFlow>> actionListener, int page){
        if(actionListener==null)return;
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        paymentServices.getUserEarningsFlowList(page,10).enqueue(new Callback<List<UserEarningsFlow>>() {
            @Override
            public void onResponse(Call<List<UserEarningsFlow>> call, Response<List<UserEarningsFlow>> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<List<UserEarningsFlow>> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Needs a login, then requests with a fixed argument of 1 and forwards the UserWallet body,
     * which may be null on an error status.
     */
    public void getUserWalletInfo(ActionListener<UserWallet> actionListener){
        if(actionListener==null)return;
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        paymentServices.getUserWalletInfo(1).enqueue(new Callback<UserWallet>() {
            @Override
            public void onResponse(Call<UserWallet> call, Response<UserWallet> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<UserWallet> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }

    /**
     * Needs a login. The call gets articleId unchecked, a fixed 1, the caller's page and a fixed
     * 10, in that order.
     */
    public void getUserWalletFlow(ActionListener<List<UserFlow>> actionListener, String articleId, int page){
        if(actionListener==null)return;
        if(!SessionStore.getInstance().isLogin(mContext)){
            SpRouter.goLogin(mContext);
            return;
        }
        paymentServices.getUserWalletFlow(articleId,1,page,10).enqueue(new Callback<List<UserFlow>>() {
            @Override
            public void onResponse(Call<List<UserFlow>> call, Response<List<UserFlow>> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<List<UserFlow>> call, Throwable throwable) {
                actionListener.Error(throwable.getMessage());
            }
        });
    }
}
