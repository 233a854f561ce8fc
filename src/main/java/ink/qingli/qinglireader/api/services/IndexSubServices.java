/*
 * Declares four GET endpoints for sub-section feeds, each keyed by the int mt together with
 * mt_sub. getStoreList sends mt_sub as a String, so it is omitted when null, whereas the other
 * three take mt_sub as an int that is always sent, even as zero.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Instances come from Retrofit's create, and each method only builds a Call for the caller to
 * execute.
 */
public interface IndexSubServices {

    //故事门头Feed流
    @GET("index/type/sub/list")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getStoreList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("mt") int mt,
            @Query("mt_sub") String mt_sub,
            @Query("grid_type") String grid_type
    );


    //更多精选
    @GET("index/type/editorrecommend")
    Call<List<Feed>> getMoreList(@Query("mt") int mt, @Query("mt_sub") int mt_sub);

    //场内推荐
    @GET("index/type/recommendtop")
    Call<List<Feed>> getTopList(@Query("mt") int mt, @Query("mt_sub") int mt_sub);

    //场内推荐横翻
    @GET("index/type/recommendpost")
    Call<List<HorzionContainers>> getHorFeed(@Query("mt") int mt, @Query("mt_sub") int mt_sub);
}
