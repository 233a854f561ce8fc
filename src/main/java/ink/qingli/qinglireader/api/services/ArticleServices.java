/*
 * Retrofit endpoints for article-level fan data and tipping: fan info and a paged fan ranking for
 * one article, recommendation-ticket and tipping options keyed by device OS, and the tip
 * submission itself.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingDataWrapper;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ArticleServices {
    @GET("article/getuserfans")
    Call<FansInfo> getuserfans(@Query("article_id") String articleId);

	@GET("article/getrecticketinfo")
    Call<TappingData> getRecTicketInfo(@Query("device_os") int deviceOs);

    /**
     * Same query shape and TappingData result as getRecTicketInfo; only the path differs.
     */
    @GET("article/gettippinginfo")
    Call<TappingData> getTippingInfo(@Query("device_os") int deviceOs);

    /**
     * The body is sent exactly as the caller built it, and the reply is read as Sugar.
     */
    @POST("article/tipping")
    Call<Sugar> doTipping(@Body RequestBody body);

    /**
     * Pages by page number plus limit.
     */
    @GET("article/getfanstoplist")
    Call<List<FansInfo>> getFanstoplist(@Query("article_id") String articleId,
                                          @Query("page") int page, @Query("limit") int limit);

    /**
     * Shares its path with ArticleCharacterServices.getTippingInfo and returns the wrapped
     * TappingDataWrapper form rather than TappingData.
     */
    @GET("article/character/tip/getinfo")
    Call<TappingDataWrapper> getCharacterTippingInfo(@Query("device_os") int deviceOs);
}
