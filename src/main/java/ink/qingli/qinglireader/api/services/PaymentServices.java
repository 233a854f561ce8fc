/*
 * Declares the wallet, charging, chapter purchase, payment order, auto-pay and earnings endpoints.
 * GETs that take device_os send it as an int, so it is never omitted, even when zero. Every POST
 * takes a RequestBody built by the caller. The three order-creation methods differ only in path
 * and all return PayOrderResponse, while checkPaid returns a String.
 */
package ink.qingli.qinglireader.api.services;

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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentServices {
    @GET("user/wallet/getinfo")
    Call<UserWallet> getUserWalletInfo(@Query("device_os") int device_os);

    @GET("user/wallet/getchargeinfo")
    Call<List<PayInfo>> getChargeInfo(@Query("device_os") int device_os);

    /**
     * Both device_os and no_auto_pay are ints and appear in every request; for example,
     * no_auto_pay=0 is sent rather than omitted. The String ids are dropped when null.
     */
    @GET("article/chapter/getplayinfo")
    Call<ChapterPayInfo> getChapterPayInfo(
            @Query("article_id") String article_id,
            @Query("chapter_id") String chapter_id,
            @Query("device_os") int device_os,
            @Query("no_auto_pay") int no_auto_pay
    );

    @POST("article/chapter/payall")
    Call<String> userChapterPayAll(@Body RequestBody body);

    @POST("article/chapter/payone")
    Call<String> userChapterPayOne(@Body RequestBody body);

    @POST("article/chapter/paybook")
    Call<String> chapterPayBook(@Body RequestBody body);

    @GET("user/wallet/getbookchargeinfo")
    Call<List<PayInfo>> getBookChargeInfo(
            @Query("article_id") String article_id,
            @Query("device_os") int device_os
    );

    @GET("article/chapter/getpaycount")
    Call<ArticlePayCountDetail> getChapterPayCount(@Query("article_id") String article_id);

    @POST("user/payment/android/createwxpayorder")
    Call<PayOrderResponse> createAndroidWxpayOrder(@Body RequestBody body);

    @POST("user/payment/android/createqqpayorder")
    Call<PayOrderResponse> createAndroidQQpayOrder(@Body RequestBody body);

    @POST("user/payment/android/createalipayorder")
    Call<PayOrderResponse> createAndroidAlipayOrder(@Body RequestBody body);

    /**
     * Returns the same PangolinInfo type as getAdInfo below; the two differ only in path.
     */
    @POST("user/payment/silver/getcsjchargeinfo")
    Call<PangolinInfo> getPangolinInfo(@Body RequestBody body);

    @POST("user/payment/silver/getcbchargeinfo")
    Call<PangolinInfo> getAdInfo(@Body RequestBody body);

    @POST("user/payment/checkpaid")
    Call<String> checkPaid(@Body RequestBody body);

    /**
     * flow_type is a String, so passing null requests the list without that key, while device_os,
     * page and limit are always present.
     */
    @GET("user/wallet/getflowlist")
    Call<List<UserFlow>> getUserWalletFlow(
            @Query("flow_type") String flow_type,
            @Query("device_os") int device_os,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("user/earnings/getinfo")
    Call<UserEarnings> getUserEarningsInfo();

    @GET("user/earnings/getflowlist")
    Call<List<UserEarningsFlow>> getUserEarningsFlowList(@Query("page") int page, @Query("limit") int limit);

    /**
     * Takes no arguments and returns the whole auto-pay list without paging.
     */
    @GET("user/payment/article/getautopaylist")
    Call<List<AutoPayArticle>> getUserArticleAutopayList();

    @POST("user/payment/article/unsetautopay")
    Call<String> unsetUserArticleAutopay(@Body RequestBody body);

    @POST("user/payment/article/setautopay")
    Call<String> setUserArticleAutopay(@Body RequestBody body);

}
