/*
 * Declares the HTTP endpoints the app uses to load index, story, tag, search and ranking feeds,
 * banners, recommended tags and startup configuration, plus one POST that reports device info.
 * Each method maps to a GET or POST on a path relative to the Retrofit base URL and returns an
 * unexecuted Call, so nothing reaches the network until the caller runs execute or enqueue on it.
 * Arguments become query parameters under the snake_case keys in the annotations: int values are
 * always sent, while a String passed as null is left out of the URL. Several paths are shared by
 * two methods that differ in which keys they send, so the same endpoint can be queried by tag name
 * or by tag id.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.ariticle.HomePageHotColumn;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.config.InitConfigure;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.feed.FeedCategory;
import ink.qingli.qinglireader.api.bean.index.ExtraConfig;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.api.bean.index.TagProperties;
import ink.qingli.qinglireader.api.bean.index.TagPropertiesTypeFeed;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation when this interface is passed to its create method. A Call
 * returned by any method can be executed once, so a retry needs clone.
 */
public interface IndexServices {
    //游记首页Banner
    @GET("banner/indexbanner")
    Call<List<Banner>> getBanner(@Query("mt") int mt);

    //游记首页Feed流
    @GET("index/updatelist")
    Call<List<Feed>> getUpdatelist(@Query("page") int page, @Query("limit") int limit, @Query("grid_type") String grid_type);

    //故事门头Feed流
    @GET("index/type/articlelist")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getStoreList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("mt") int mt,
            @Query("order") String order,
            @Query("grid_type") String grid_type
    );

    /**
     * Overload of getStoreList on the same path that also sends tag_name and tag_id. With both tag
     * values null, Retrofit omits them, so a call such as page=1, limit=20 sends the same keys as
     * the five-argument form. The Accept header gives image/webp the default weight 1 and
     * image/apng the weight 0.1.
     */
    @GET("index/type/articlelist")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getStoreList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("mt") int mt,
            @Query("order") String order,
            @Query("tag_name") String tag_name,
            @Query("tag_id") String tag_id,
            @Query("grid_type") String grid_type
    );

    //故事试写/换书架列表
    @GET("index/empty/recommend")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getEmptyBookShelf(@Query("mt") int mt);

    //故事首页Bannner
    @GET("index/story/banner")
    Call<Banner> getStoryBanner();

    //故事首页热门推荐标签
    @GET("index/story/recommendtag")
    Call<List<Tag>> getStoryRecommendTag();

    @GET("index/story/hot")
    Call<List<Feed>> getStoryHot(
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //通过标签名获取Tag详情
    @GET("tag/detail")
    Call<Tag> getTagDetailByName(@Query("tag_name") String tag_name);

    //通过标签ID获取Tag详情
    @GET("tag/detail")
    Call<Tag> getTagDetail(@Query("tag_id") String tag_id, @Query("mt") int mt);

    //通过标签名获取Tag属性列表
    @GET("tag/properties")
    Call<TagProperties> getTagPropertiesByName(@Query("tag_name") String tag_name);

    //通过标签ID获取Tag属性列表
    @GET("tag/properties")
    Call<TagProperties> getTagProperties(@Query("tag_id") String tag_id);

    //通过标签名获取标签Feed结构
    @GET("tag/props/type")
    Call<TagPropertiesTypeFeed> getTagPropertiesTypeFeedByName(
            @Query("tag_name") String tag_name,
            @Query("mt") int mt,
            @Query("grid_type") String grid_type
    );

    //通过标签ID获取标签Feed结构
    @GET("tag/props/type")
    Call<TagPropertiesTypeFeed> getTagPropertiesTypeFeed(
            @Query("tag_id") String tag_id,
            @Query("mt") int mt,
            @Query("grid_type") String grid_type
    );

    /**
     * Looks the tag up by tag_name and sends no grid_type, while getTaglist on the same path sends
     * tag_id and grid_type. A null order is dropped from the query rather than sent empty.
     */
    @GET("tag/article/list")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getTaglistByName(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("tag_name") String tag_name,
            @Query("order") String order
    );

    /**
     * Selects the tag by tag_id. Neither this method nor getTaglistByName sends the other's tag
     * key, so any one request carries only one of them.
     */
    @GET("tag/article/list")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getTaglist(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("tag_id") String tag_id,
            @Query("order") String order,
            @Query("grid_type") String grid_type
    );

    @GET("tag/article/story/list")
    Call<List<Feed>> getStoryTaglist(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("tag_id") String tag_id,
            @Query("order") String order
    );


    //通过搜索词搜索游记
    @GET("search/article")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getSearchArticle(
            @Query("query") String query,
            @Query("tag_name") String tag_name,
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //通过搜索词搜索故事
    @GET("search/article/story")
    Call<List<Feed>> getSearchStory(
            @Query("query") String query,
            @Query("tag_name") String tag_name,
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //垂直封面文章故事专用的推荐流 or  信息流猜你喜欢 or 文章详情关联文章
    @GET("article/rec/getrela")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getRelaList(
            @Query("ids") String ids,
            @Query("limit") int limit,
            @Query("grid_type") String grid_type
    );

    //获取站内推荐文章
    @GET("index/article/hotone")
    Call<HomePageHotColumn> getHotOne();

    /**
     * Returns a list of HomePageHotColumn, whereas getHotOne on a sibling path returns a single
     * one. Neither takes parameters.
     */
    @GET("index/article/hotmore")
    Call<List<HomePageHotColumn>> getHotMore();

    /**
     * Returns a single HomePageHotColumn and sends no query parameters, so every call issues the
     * identical GET.
     */
    @GET("index/article/hotrecommendtitle")
    Call<HomePageHotColumn> getHotRecommendTitle();

    //热门推荐位
    @GET("index/article/hotrecommend")
    Call<List<Feed>> getHotRecommend(
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Sends only grid_type and no page or limit, so this list is not paged from the client. A null
     * grid_type leaves the URL with no query string at all.
     */
    @GET("index/article/dayrecommend")
    Call<List<Feed>> getArticleDayRecommend(@Query("grid_type") String grid_type);

    /**
     * Same shape as getArticleDayRecommend on a different path: one optional grid_type key, with a
     * list of Feed returned.
     */
    @GET("index/article/morerecommend")
    Call<List<Feed>> getArticleMoreRecommend(@Query("grid_type") String grid_type);

    /**
     * Ranking list with six query keys. day, top_type and top_sub_type are Strings, so any of them
     * can be left out by passing null, while page and limit are always sent. For example, page=2,
     * limit=10, a set top_type and the other Strings null puts only page, limit and top_type in
     * the URL.
     */
    @GET("index/article/toplist")
    Call<List<Feed>> getTopList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("day") String day,
            @Query("top_type") String top_type,
            @Query("top_sub_type") String top_sub_type,
            @Query("grid_type") String grid_type
    );

    //获取动态推荐关注的CP队伍
    @GET("index/article/topcplist")
    Call<List<Tag>> getTopCpList();

    //获取新注册用户的感兴趣的标签Feed
    @GET("index/newuser/rec")
    Call<List<FeedCategory>> getIndexNewuser(@Query("gender") int gender);

    //获取动态推荐
    @GET("index/articlerecommend")
    Call<List<Feed>> getrecommend(@Query("grid_type") String grid_type);

    //空书架换一批
    @GET("index/novel/hot")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getHotList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("mt") int mt,
            @Query("grid_type") String grid_type
    );

    //更多
    @GET("index/novel/rectopmore")
    Call<List<Feed>> getRecTopMore(
            @Query("grid_type") String grid_type,
            @Query("mt") int mt
    );

    //首页今日热点
    @GET("index/novel/todayhit")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getIndexTodayHit(@Query("mt") int mt);

    //首页推荐分区
    @GET("index/novel/rectop")
    Call<List<Feed>> getRecTop(
            @Query("grid_type") String grid_type,
            @Query("mt") int mt
    );

    //分区成员更多
    @GET("index/novel/recommendbanner/group/more")
    Call<HorzionContainers> getRecommendGroupMore(
            @Query("mt") int mt,
            @Query("index") int index
    );

    //分区成员Tab
    @GET("index/novel/recommendbanner/group/tab")
    Call<HorzionContainers> getRecommendGroupTab(
            @Query("mt") int mt,
            @Query("index") int index,
            @Query("index_sub") int index_sub
    );

    //分区成员GroupList
    @GET("index/novel/recommendbanner/group/list")
    Call<HorzionContainers> getRecommendGroupList(
            @Query("mt") int mt,
            @Query("index") int index,
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //首页分区横翻容器
    @GET("index/novel/recommendbanner")
    Call<List<HorzionContainers>> getIndexHorzionBanner(@Query("mt") int mt);

    //首页标签分区横翻容器-更多
    @GET("tag/props/type/group/more")
    Call<HorzionContainers> getTagPropsGroupMore(
            @Query("mt") int mt,
            @Query("tag_id") String tag_id,
            @Query("index") int index
    );

    //首页标签分区横翻容器-Tab
    @GET("tag/props/type/group/tab")
    Call<HorzionContainers> getTagPropsGroupTab(
            @Query("mt") int mt,
            @Query("tag_id") String tag_id,
            @Query("index") int index,
            @Query("index_sub") int index_sub
    );

    //首页标签分区横翻容器-表态区GroupList
    @GET("tag/props/type/group/list")
    Call<HorzionContainers> getTagPropsGroupList(
            @Query("mt") int mt,
            @Query("tag_id") String tag_id,
            @Query("index") int index,
            @Query("grid_type") String grid_type,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //上报设备信息
    @POST("init/anonymous")
    Call<String> setDeviceInfo(@Body RequestBody body);

    //获取推荐标签
    @GET("index/recommendtag")
    Call<List<Tag>> getRecommendTag(@Query("mt") int mt);

    //获取首页Banner
    @GET("postentry/getbanner")
    Call<Banner> getPostEntryBanner();

    //获取初始化数据
    @GET("first/init/config")
    Call<InitConfigure> getInitConfigure();

    //获取额外的初始化配置文件
    @GET("init/extraconfig")
    Call<ExtraConfig> getExtraConfig();
}
