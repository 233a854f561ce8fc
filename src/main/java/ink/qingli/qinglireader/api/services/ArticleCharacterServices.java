/*
 * Declares Retrofit endpoints for tipping individual characters inside an article. They cover
 * reading a character's tip detail, the global tip ranking, the recent and top tippers for one
 * character, the tipping options, and sending a tip. Each method only builds a Call, and nothing
 * reaches the network until the caller executes or enqueues it. Paths resolve against the base URL
 * of the Retrofit instance. Every per-character lookup takes the same article_id and
 * character_tip_id pair of query values.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUser;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUserRecent;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingDataWrapper;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * List calls take three shapes: getTipTopList pages by page and limit alone,
 * getCharacterTipTopList adds the article and character ids to that paging, and
 * getCharacterTipRecentList takes no paging values at all. doCharacterTipping sends whatever
 * RequestBody the caller builds, so its fields and content type come from that body.
 * getTippingInfo uses the same path as ArticleServices.getCharacterTippingInfo.
 */
public interface ArticleCharacterServices {

    // 获取角色详情
    @GET("article/character/tip/getdetail")
    Call<ArticleCharacter> getCharacterDetail(
            @Query("article_id") String articleId, @Query("character_tip_id") String characterID
    );

    // 获取排行榜
    @GET("article/character/tip/toplist")
    Call<List<ArticleCharacterTipTopList>> getTipTopList(
            @Query("page") int page, @Query("limit") int limit
    );

    // 最近打赏的用户
    @GET("article/character/tip/detail/recentlist")
    Call<List<ArticleCharacterTipUserRecent>> getCharacterTipRecentList(
            @Query("article_id") String articleId, @Query("character_tip_id") String characterID
    );

    // 获取打赏的用户列表
    @GET("article/character/tip/detail/toplist")
    Call<List<ArticleCharacterTipUser>> getCharacterTipTopList(
            @Query("article_id") String articleId, @Query("character_tip_id") String characterID,
            @Query("page") int page, @Query("limit") int limit
    );

    // 获取打赏信息
    @GET("article/character/tip/getinfo")
    Call<TappingDataWrapper> getTippingInfo(@Query("device_os") int deviceOs);

    // 打赏角色
    @POST("article/character/tip/dotip")
    Call<Sugar> doCharacterTipping(@Body RequestBody  request);
}
