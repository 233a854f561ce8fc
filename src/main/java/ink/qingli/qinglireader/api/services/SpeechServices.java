/*
 * Declares one Retrofit GET call that trades a grant type, a client id and a client secret for a
 * token bean.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.baidu.BaiduAiBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The speech service's OAuth token, on the getOpenBaiduInstance client.
 */
public interface SpeechServices {

    /**
     * All three arguments go out as query parameters, so the client secret travels in the request
     * URL.
     */
    @GET("oauth/2.0/token")
    Call<BaiduAiBean> getToken(@Query("grant_type") String grant_type,
                               @Query("client_id") String client_id,
                               @Query("client_secret") String client_secret);
}
