/*
 * Wraps the IndexServices Retrofit endpoints behind the home, store, tag, search and
 * recommendation screens as callback methods that report through ActionListener. Most methods
 * share one shape. They return silently when the listener is null, build a call on the
 * indexServices proxy created once in the constructor, and enqueue it. A non-null body then goes
 * to Succ, a missing body to Error with the literal text "null", and a transport failure to Error
 * with the throwable's message. A few methods first choose an endpoint: the tag lookups switch
 * between id-based and name-based requests, the bookshelf guess picks which article id to query,
 * and one recommendation overload can answer from RecommendGuessCache. Apart from the service
 * proxy and that cache, nothing is kept between calls, so the methods can be called in any order.
 */
package ink.qingli.qinglireader.pages.index.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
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
import ink.qingli.qinglireader.api.services.IndexServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.RecommendGuessCache;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance owns one service proxy. Each method starts an independent request and reads no
 * other instance state, so several requests from the same instance can be in flight at once.
 */
public class IndexAction {
    /**
     * Assigned once in the constructor and only read afterwards; every request method depends on
     * it being non-null.
     */
    private IndexServices indexServices;

    /**
     * The context is only passed to RetrofitManager.getInstance to obtain the proxy; this class
     * does not keep it.
     */
    public IndexAction(Context context) {
        indexServices = RetrofitManager.getInstance(context).create(IndexServices.class);
    }

    /**
     * Fetches the day recommendation feed with the fixed argument "timeline". The result arrives
     * through the listener after this method has already returned, because enqueue runs the call
     * asynchronously.
     */
    public void getArticleDayRecommend(final ActionListener<List<Feed>> indexActionListener) {
        // Without a listener nobody could receive the result, so no request is sent at all. The
        // same early return opens almost every method below.
        if (indexActionListener == null) {
            return;
        }
        indexServices.getArticleDayRecommend("timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                // Retrofit yields a null body for non-2xx responses, so an HTTP error status
                // reaches Error as the literal text "null" rather than the server's error content.
                // The same holds in every callback of this class.
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                // Throwable.getMessage() can be null, so listeners must cope with a null error
                // string here and in every other onFailure below.
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Same flow as getArticleDayRecommend, aimed at the more-recommend endpoint and again with
     * "timeline".
     */
    public void getArticleMoreRecommend(final ActionListener<List<Feed>> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getArticleMoreRecommend("timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches banners for the given type. Only type is passed to the service; the refresh flag
     * plays no part in the request.
     */
    public void getBanner(final ActionListener<List<Banner>> indexActionListener, final int type, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getBanner(type).enqueue(new Callback<List<Banner>>() {
            @Override
            public void onResponse(@NonNull Call<List<Banner>> call, @NonNull Response<List<Banner>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Banner>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Picks one article from the user's shelf and loads feeds related to it. With a null listener
     * or a null or empty list it returns without calling the listener, so callers get no callback
     * in those cases.
     */
    public void getBookShelfGuessList(final ActionListener<List<Feed>> indexActionListener, int page, List<Feed> feeds) {
        if (indexActionListener == null || feeds == null || feeds.isEmpty()) {
            return;
        }
        // Prefer the first shelved book that has an update, otherwise the first book
        String ids = "";
        for (Feed item : feeds) {
            // Each feed is dereferenced twice without null checks, so every entry must carry
            // subscribe update data and article detail. A have_update of exactly 1 counts as
            // updated; any other value is skipped.
            if (item.getSubscribe_update_data().getHave_update() == 1) {
                ids = item.getArticle_detail().getArticle_id();
                break;
            }
        }

        // Example: shelf [A update 0, B update 1, C update 1] stops the loop at B and queries B's
        // id. Shelf [A 0, B 0] leaves ids empty and falls back to A, the first entry.
        if (TextUtils.isEmpty(ids)) {
            ids = feeds.get(0).getArticle_detail().getArticle_id();
        }

        // Only the single chosen id is sent, together with the page and "flow". This is the same
        // related-list request the getRecommendGuessList overloads build.
        indexServices.getRelaList(ids, page, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Loads the feed shown for an empty bookshelf. The page number is forwarded unchanged, so
     * paging is driven entirely by the caller.
     */
    public void getEmptyBookShelf(final ActionListener<List<Feed>> indexActionListener, final int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getEmptyBookShelf(page).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches the ExtraConfig object. The service takes no arguments, so every call asks for the
     * same resource.
     */
    public void getExtraConfig(final ActionListener<ExtraConfig> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getExtraConfig().enqueue(new Callback<ExtraConfig>() {
            @Override
            public void onResponse(Call<ExtraConfig> call, Response<ExtraConfig> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<ExtraConfig> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Uses the five-argument getStoreList service call with ps, a constant 10, the page and the
     * fixed strings "hot" and "flow". Unlike the getStoreList method further down, no key, grade
     * or sort is sent, and refresh does not reach the request.
     */
    public void getHotList(final ActionListener<List<Feed>> indexActionListener,
                           int ps, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getStoreList(ps, 10, page, "hot", "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Returns a list of HomePageHotColumn objects. getHotOne below asks a different endpoint for a
     * single column.
     */
    public void getHotMore(final ActionListener<List<HomePageHotColumn>> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getHotMore().enqueue(new Callback<List<HomePageHotColumn>>() {
            @Override
            public void onResponse(Call<List<HomePageHotColumn>> call, Response<List<HomePageHotColumn>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<HomePageHotColumn>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Single-column counterpart of getHotMore: the listener receives one HomePageHotColumn rather
     * than a list.
     */
    public void getHotOne(final ActionListener<HomePageHotColumn> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getHotOne().enqueue(new Callback<HomePageHotColumn>() {
            @Override
            public void onResponse(Call<HomePageHotColumn> call, Response<HomePageHotColumn> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<HomePageHotColumn> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Paged hot recommendation feed. It sends "timeline", the caller's page and a constant 10, in
     * that order.
     */
    public void getHotRecommend(final ActionListener<List<Feed>> indexActionListener, final int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getHotRecommend("timeline", page, 10).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches one HomePageHotColumn from the hot-recommend title endpoint. It takes no paging
     * argument.
     */
    public void getHotRecommendTitle(final ActionListener<HomePageHotColumn> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getHotRecommendTitle().enqueue(new Callback<HomePageHotColumn>() {
            @Override
            public void onResponse(Call<HomePageHotColumn> call, Response<HomePageHotColumn> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<HomePageHotColumn> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Despite the method name, the service call is getStoryHot. Its arguments follow
     * getHotRecommend: "timeline", page, then 10.
     */
    public void getHotStory(final ActionListener<List<Feed>> indexActionListener, final int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getStoryHot("timeline", page, 10).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Delivers the InitConfigure object from the getInitConfigure endpoint. Only this call's
     * result is reported; nothing is stored here.
     */
    public void getIndexConfig(final ActionListener<InitConfigure> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getInitConfigure().enqueue(new Callback<InitConfigure>() {
            @Override
            public void onResponse(Call<InitConfigure> call, Response<InitConfigure> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<InitConfigure> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Loads the horizontal container list from getIndexHorzionBanner for the given page. The
     * refresh flag does not affect the request.
     */
    public void getIndexHorzionContainerData(final ActionListener<List<HorzionContainers>> indexActionListener, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getIndexHorzionBanner(page).enqueue(new Callback<List<HorzionContainers>>() {
            @Override
            public void onResponse(@NonNull Call<List<HorzionContainers>> call, @NonNull Response<List<HorzionContainers>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<HorzionContainers>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches a single Banner, not a list, so listeners typed for List<Banner> from getBanner do
     * not fit here.
     */
    public void getPostEntryBanner(final ActionListener<Banner> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getPostEntryBanner().enqueue(new Callback<Banner>() {
            @Override
            public void onResponse(Call<Banner> call, Response<Banner> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<Banner> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * First of two paged "flow" endpoints with the same argument order. getRecTopMore differs only
     * in the service method it calls.
     */
    public void getRecTop(final ActionListener<List<Feed>> indexActionListener, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getRecTop("flow", page).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Same as getRecTop but calls getRecTopMore. The refresh argument is again not sent.
     */
    public void getRecTopMore(final ActionListener<List<Feed>> indexActionListener, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getRecTopMore("flow", page).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Note the service method's lowercase name getrecommend; the argument is the fixed "timeline".
     */
    public void getRecommend(final ActionListener<List<Feed>> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getrecommend("timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Related feed for one explicit article id, with no caching. The overload with a refresh flag
     * wraps the same request with RecommendGuessCache. The id is sent as given even when it is
     * null or empty.
     */
    public void getRecommendGuessList(final ActionListener<List<Feed>> indexActionListener, int page, String id) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getRelaList(id, page, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches recommended tags for a numeric type, forwarded unchanged.
     */
    public void getRecommendTag(final ActionListener<List<Tag>> indexActionListener, int type) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getRecommendTag(type).enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(@NonNull Call<List<Tag>> call, @NonNull Response<List<Tag>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Tag>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Paged today-hit feed from getIndexTodayHit.
     */
    public void getRecommendTodayHit(final ActionListener<List<Feed>> indexActionListener, int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getIndexTodayHit(page).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Unlike the Feed endpoints, this one yields FeedCategory items, so listeners must be typed
     * ActionListener<List<FeedCategory>>.
     */
    public void getRecommendTodayNewUser(final ActionListener<List<FeedCategory>> indexActionListener, int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getIndexNewuser(page).enqueue(new Callback<List<FeedCategory>>() {
            @Override
            public void onResponse(@NonNull Call<List<FeedCategory>> call, @NonNull Response<List<FeedCategory>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<FeedCategory>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Sends keyword, articleType, "timeline", page and 10 in that order. The keyword is passed
     * without trimming or an emptiness check, so an empty query still produces a request.
     */
    public void getSearchArticle(final ActionListener<List<Feed>> indexActionListener, String keyword, String articleType, int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getSearchArticle(keyword, articleType, "timeline", page, 10).enqueue(new Callback<List<Feed>>() {

            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * The parameters arrive as key, grade, sort but reach the service reordered as sort, grade,
     * key after ps, 10 and page, followed by "flow". Keep this mapping when changing either
     * signature. The refresh flag is not sent.
     */
    public void getStoreList(final ActionListener<List<Feed>> indexActionListener, int ps, int page, String key, String grade, String sort, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getStoreList(ps, 10, page, sort, grade, key, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Story search counterpart of getSearchArticle: same argument order, but the service method is
     * getSearchStory.
     */
    public void getStoryArticle(final ActionListener<List<Feed>> indexActionListener, String keyword, String articleType, int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getSearchStory(keyword, articleType, "timeline", page, 10).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Single story-section Banner, with no type argument, unlike getBanner.
     */
    public void getStoryIndexBanner(final ActionListener<Banner> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getStoryBanner().enqueue(new Callback<Banner>() {
            @Override
            public void onResponse(Call<Banner> call, Response<Banner> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<Banner> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Story-section tag list with no parameters.
     */
    public void getStoryRecommendTag(final ActionListener<List<Tag>> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getStoryRecommendTag().enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Routes by which identifier is present. Example: tagId "" with tagName "x" delegates to
     * getTagName. tagId "7" uses the story tag list, whatever tagName is. Both empty sends nothing
     * and never calls the listener, so a caller waiting for a callback would wait forever.
     */
    public void getStoryTag(final ActionListener<List<Feed>> indexActionListener, int page, String tagId, String tagName, String sort) {
        if (indexActionListener == null) {
            return;
        }

        // The id wins whenever it is non-empty; the name is only consulted when the id is missing.
        if (TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagName)) {
            getTagName(indexActionListener, page, tagName, sort);
            return;
        }
        if (!TextUtils.isEmpty(tagId)) {
            // Passes 12 as the second argument. getStoryTagLimit is identical except it passes 6.
            indexServices.getStoryTaglist(page, 12, tagId, sort).enqueue(new Callback<List<Feed>>() {
                @Override
                public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                    if (response.body() != null) {
                        indexActionListener.Succ(response.body());
                    } else {
                        indexActionListener.Error("null");
                    }
                }

                @Override
                public void onFailure(Call<List<Feed>> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }
    }

    /**
     * Same routing as getStoryTag, with 6 instead of 12 on the id path. The name path still goes
     * through getTagName, which always passes 12 and uses the general name-based list rather than
     * a story-specific one.
     */
    public void getStoryTagLimit(final ActionListener<List<Feed>> indexActionListener, int page, String tagId, String tagName, String sort) {
        if (indexActionListener == null) {
            return;
        }

        if (TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagName)) {
            getTagName(indexActionListener, page, tagName, sort);
            return;
        }
        if (!TextUtils.isEmpty(tagId)) {
            indexServices.getStoryTaglist(page, 6, tagId, sort).enqueue(new Callback<List<Feed>>() {
                @Override
                public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                    if (response.body() != null) {
                        indexActionListener.Succ(response.body());
                    } else {
                        indexActionListener.Error("null");
                    }
                }

                @Override
                public void onFailure(Call<List<Feed>> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }
    }

    /**
     * General tag feed with the same id-first routing as getStoryTag. The id path calls getTaglist
     * with 12 and an extra "flow" argument, and refresh is not used in either path.
     */
    public void getTag(final ActionListener<List<Feed>> indexActionListener, int page, String tagId, String tagName, String sort, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }

        if (TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagName)) {
            getTagName(indexActionListener, page, tagName, sort);
            return;
        }
        if (!TextUtils.isEmpty(tagId)) {
            indexServices.getTaglist(page, 12, tagId, sort, "flow").enqueue(new Callback<List<Feed>>() {
                @Override
                public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                    if (response.body() != null) {
                        indexActionListener.Succ(response.body());
                    } else {
                        indexActionListener.Error("null");
                    }
                }

                @Override
                public void onFailure(Call<List<Feed>> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }
    }

    /**
     * articleId serves as the tag identifier for getTagDetail. When it is empty and tagName is
     * set, the lookup switches to getTagDetailByName, which drops the page argument. When both are
     * empty, no request is made and the listener is never called.
     */
    public void getTagDetail(final ActionListener<Tag> indexActionListener, String articleId, String tagName, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }

        if (TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(tagName)) {
            getTagDetailByName(indexActionListener, tagName);
            return;
        }
        if (!TextUtils.isEmpty(articleId)) {
            indexServices.getTagDetail(articleId, page).enqueue(new Callback<Tag>() {
                @Override
                public void onResponse(@NonNull Call<Tag> call, @NonNull Response<Tag> response) {
                    if (response.body() != null) {
                        indexActionListener.Succ(response.body());
                    } else {
                        indexActionListener.Error("null");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Tag> call, @NonNull Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }
    }

    /**
     * Name-only tag detail lookup, also reached from getTagDetail. The name is sent as given,
     * without an emptiness check.
     */
    public void getTagDetailByName(final ActionListener<Tag> indexActionListener, String tagName) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getTagDetailByName(tagName).enqueue(new Callback<Tag>() {
            @Override
            public void onResponse(Call<Tag> call, Response<Tag> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<Tag> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Name-based tag feed shared by getStoryTag, getStoryTagLimit and getTag. It always passes 12
     * along with the page and sort.
     */
    public void getTagName(final ActionListener<List<Feed>> indexActionListener, int page, String tagName, String sort) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getTaglistByName(page, 12, tagName, sort).enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Unlike getTagDetail, this always sends a request. When articleId is empty it asks by tagName
     * even if that name is null or empty too.
     */
    public void getTagProperties(final ActionListener<TagProperties> indexActionListener, String articleId, String tagName) {
        if (indexActionListener == null) {
            return;
        }

        // A non-empty articleId takes precedence. Example: articleId "5" with tagName "x" queries
        // by id and ignores the name.
        Call<TagProperties> propertiesCall = !TextUtils.isEmpty(articleId) ? indexServices.getTagProperties(articleId)
                : indexServices.getTagPropertiesByName(tagName);

        propertiesCall.enqueue(new Callback<TagProperties>() {
            @Override
            public void onResponse(Call<TagProperties> call, Response<TagProperties> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<TagProperties> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Same id-or-name choice as getTagProperties, with page and "flow" added to both variants so
     * paging works either way. Refresh is not sent.
     */
    public void getTagPropertiesTypeFeed(final ActionListener<TagPropertiesTypeFeed> indexActionListener, String articleId, String tagName, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }

        Call<TagPropertiesTypeFeed> call = !TextUtils.isEmpty(articleId) ? indexServices.getTagPropertiesTypeFeed(articleId, page, "flow")
                : indexServices.getTagPropertiesTypeFeedByName(tagName, page, "flow");

        call.enqueue(new Callback<TagPropertiesTypeFeed>() {
            @Override
            public void onResponse(@NonNull Call<TagPropertiesTypeFeed> call, @NonNull Response<TagPropertiesTypeFeed> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<TagPropertiesTypeFeed> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches the top list as Tag objects. It takes no arguments.
     */
    public void getTopCpList(final ActionListener<List<Tag>> indexActionListener) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getTopCpList().enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Paged update list. It sends the page, a constant 10 and "flow".
     */
    public void getUpdateIndex(final ActionListener<List<Feed>> indexActionListener, int page) {
        if (indexActionListener == null) {
            return;
        }
        indexServices.getUpdatelist(page, 10, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(@NonNull Call<List<Feed>> call, @NonNull Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Reports device identifiers with no listener, so the caller never learns whether the upload
     * worked. The four values go into a map under the keys "ssid", "oaid", "imei" and "mac", in
     * argument order, and the map is wrapped by GetRequestBody.getQingliRequestBody.
     */
    public void setDeviceInfo(String ssaid, String gaid, String imei, String mac) {
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("ssid", ssaid);
        stringStringMap.put("oaid", gaid);
        stringStringMap.put("imei", imei);
        stringStringMap.put("mac", mac);
        // Both callbacks are empty, so the response body, HTTP errors and transport failures are
        // all dropped without any effect.
        indexServices.setDeviceInfo(GetRequestBody.getQingliRequestBody(stringStringMap)).enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Related feed with a cache in front. Cached data is served only when refresh is true and
     * RecommendGuessCache holds an entry for ids. Otherwise the network is used and the cache is
     * refilled on success.
     */
    public void getRecommendGuessList(final ActionListener<List<Feed>> indexActionListener, final String ids, int page, boolean refresh) {
        if (indexActionListener == null) {
            return;
        }

        // The cache key is ids alone, not the page. A response for any page replaces the entry,
        // and a later refresh call returns whichever page was stored last, whatever page it asks
        // for.
        if (RecommendGuessCache.get(ids) != null && refresh) {
            List<Feed> feedList = RecommendGuessCache.get(ids);
            // A cache hit calls Succ synchronously, before this method returns, whereas the
            // network path calls back later; callers must handle both timings.
            indexActionListener.Succ(feedList);
        } else {
            indexServices.getRelaList(ids, page, "flow").enqueue(new Callback<List<Feed>>() {
                @Override
                public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                    if (response.body() != null) {
                        // The entry is written before the listener runs, so a listener that
                        // immediately calls this method again with refresh true gets the cached
                        // list.
                        RecommendGuessCache.set(ids, response.body());
                        indexActionListener.Succ(response.body());
                    } else {
                        indexActionListener.Error("null");
                    }
                }

                @Override
                public void onFailure(Call<List<Feed>> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }
    }


    /**
     * Unlike getBookShelfGuessList, this always uses the first feed's article id and ignores
     * update flags. An empty or null list returns without any callback.
     */
    public void getRecommendGuessList(final ActionListener<List<Feed>> indexActionListener, int page, List<Feed> feeds) {
        if (indexActionListener == null || feeds == null || feeds.isEmpty()) {
            return;
        }

        // Only feeds.get(0) is read. Its article detail must be non-null, and the remaining
        // entries have no effect on the request.
        indexServices.getRelaList(feeds.get(0).getArticle_detail().getArticle_id(), page, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.body() != null) {
                    indexActionListener.Succ(response.body());
                } else {
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }
}
