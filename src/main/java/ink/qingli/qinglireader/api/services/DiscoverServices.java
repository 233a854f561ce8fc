/*
 * Retrofit endpoints for browsing the article library: a filtered article list, the library's tag
 * index, and the category filters for one library and category.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * getLibraryList turns each entry of params into a query parameter, so the caller chooses every
 * filter and paging key. Retrofit rejects a null key or value in that map.
 */
public interface DiscoverServices {

	// 获取文章列表
	@GET("article/library/list")
	@Headers("accept: image/webp,image/apng;q=0.1")
	Call<List<Feed>> getLibraryList(@QueryMap Map<String, Object> params);

	// 获取文章库索引
	@GET("article/library/index")
	Call<List<TagLib>> getLibraryIndex();

	// 获取文章库分类
	@GET("article/library/category")
	Call<List<Filter>> getLibraryCategory(@Query("library_id") String libraryID, @Query("category_id") String categoryID);

}
