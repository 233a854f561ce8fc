package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Search: hot words, the filter categories and the search itself. A null value in the options map
 * makes Retrofit throw, so callers leave unused keys out.
 */
public interface SearchServices {

    @GET("search/hot")
    Call<List<TagFilter>> getSearchHot(@Query("limit") int limit);

    @GET("search/category")
    Call<List<Filter>> getCategory();

    /**
     * Same endpoint and keys as IndexServices.getSearchArticle: query, tag_name, grid_type, page
     * and limit.
     */
    @GET("search/article")
    @Headers({"accept: image/webp,image/apng;q=0.1"})
    Call<List<Feed>> getSearchArticle(@QueryMap Map<String, Object> options);
}
