/*
 * Retrofit endpoints for point support events. They cover the home-page corner banner, support
 * options by device OS, the user's data for one event, performing support, and an event's items,
 * recent supporters and ranking. Every event lookup takes a point_event_id query value. doSupport
 * replies with the same UserSupportData type as getUserInfo, so both give the user's support data
 * in one shape.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.funding.PointObject;
import ink.qingli.qinglireader.api.bean.funding.PointSupportData;
import ink.qingli.qinglireader.api.bean.funding.UserSupport;
import ink.qingli.qinglireader.api.bean.funding.UserSupportData;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getTrends and getTopList share the point_event_id parameter and the List of UserSupport result,
 * and differ only in path.
 */
public interface FundingServices {
    // 获取首页角标
    @GET("banner/indexcorner")
    Call<Banner> getMainCorner(@Query("mt") int mt);

    // 获取助力信息
    @GET("point/getsupportinfo")
    Call<PointSupportData> getSupportInfo(@Query("device_os") int deviceOs);

    // 获取用户助力数据
    @GET("point/event/userinfo")
    Call<UserSupportData> getUserInfo(@Query("point_event_id") String pointEventID);

    // 执行助力
    @POST("point/support")
    Call<UserSupportData> doSupport(@Body RequestBody body);

    // 获取助力事件
    @GET("point/event/detail")
    Call<List<PointObject>> getEventDetail(@Query("point_event_id") String pointEventID);

    // 获取最近助力
    @GET("point/event/getrecent")
    Call<List<UserSupport>> getTrends(@Query("point_event_id") String pointEventID);

    // 获取助力排行
    @GET("point/event/gettop")
    Call<List<UserSupport>> getTopList(@Query("point_event_id") String pointEventID);

}
