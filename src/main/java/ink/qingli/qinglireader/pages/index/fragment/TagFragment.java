/*
 * Shows one tag's works in a two-column RecyclerView, with a banner, editor picks, related tags,
 * and horizontal carousels mixed into the grid. A full load sends three requests (tag properties,
 * tag detail, the first page of works) through one SimpleMultiListener counting to 3; each
 * callback reports exactly once, and completion is handed to a TagFragmentListener. The static
 * run*Step hooks then let the list be rebuilt on the UI thread by initFlist and the adapter
 * notified. Scrolling to the bottom loads later pages and appends them straight to flist, while a
 * sort-order switch refetches only the works list. PageIndicator holds the shared paging, loading,
 * end and carousel state.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.EditorRecommendTypeFeed;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.api.bean.index.TagPropertiesTypeFeed;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.layout.FixGridLayoutManager;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.index.TabCustomIndexFragment;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.adapter.TagCardAdapter;
import ink.qingli.qinglireader.pages.index.decoration.IndexDoubleCardDecoration;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TagFragment extends BaseLazyLoadFragment implements FollowControlListener {

    /**
     * The list the card adapter renders; initFlist rebuilds it, and bottom paging appends to it
     * directly.
     */
    protected List<Feed> flist = new ArrayList<>();
    protected BaseListAdapter mBaseListAdapter;
    protected TagCardAdapter mTagCardAdapter;
    protected PageIndicator mPageIndicator;
    private FixGridLayoutManager mGridManager;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private EmptyPageViewHolder emptyPageViewHolder;
    protected BannerHolder bannerHolder;
    protected RecyclerView mRecyclerView;
    protected SkeletonHolder skeletonHolder;

    /**
     * tagListOrder is either "update" or "hot"; it is sent with each works request and decides
     * whether editor picks are put into flist.
     */
    protected String tag_id, tagListOrder;
    private String tag_name;

    private IndexAction indexAction;
    private LayoutInflater inflater;

    /**
     * Works gathered by the counted-listener loads, kept separately until initFlist merges them
     * into flist.
     */
    protected List<Feed> tagUpdateList = new ArrayList<>();//按更新排序
    /**
     * Carousel containers from the tag properties; addHorzion consumes them in order, using the
     * indicator's horizontal index.
     */
    protected List<HorzionContainers> hlist = new ArrayList<>();
    private List<EditorRecommendTypeFeed> editorRecommendList = new ArrayList<>();

    private List<Banner> bannerList = new ArrayList<>();
    private List<Tag> hotTagsList = new ArrayList<>();

    /**
     * index and mt_sub are only read from the arguments in this class.
     */
    protected int index;
    protected int mt_sub;


    /**
     * Child position of the empty-page card: 4 fixed rows plus one per editor-recommend group,
     * e.g. 2 groups gives 6.
     */
    private int getEmptyPosition() {
        int count = 4;
        if (editorRecommendList != null && editorRecommendList.size() > 0) {
            count = count + editorRecommendList.size();
        }
        return count;
    }

    /**
     * Sets the tag on the card adapter and redraws the whole list; both success and error count
     * once toward the multi listener.
     */
    private void getTagDetail(SimpleMultiListener simpleMultiListener, boolean change) {
        if (indexAction == null) {
            return;
        }
        indexAction.getTagDetail(new ActionListener<Tag>() {
            @Override
            public void Error(String e) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(Tag tag) {
                if (tag != null) {
                    mTagCardAdapter.setEventTag(tag);
                    mBaseListAdapter.notifyDataSetChanged();
                }
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, tag_id, tag_name, UserMainTypeContent.getInstance().getMt(getActivity()), change);
    }

    /**
     * Fills the banner, editor picks, related tags and carousels from the tag properties; every
     * path that reaches the callback calls multiSucc(1) exactly once.
     */
    private void getTagProperties(SimpleMultiListener simpleMultiListener, boolean change) {
        if (indexAction == null) {
            return;
        }
        indexAction.getTagPropertiesTypeFeed(new ActionListener<TagPropertiesTypeFeed>() {
            @Override
            public void Error(String e) {
                // On error the banner row is hidden, so the grid starts without it.
                bannerHolder.hide();
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(TagPropertiesTypeFeed tagPropertiesTypeFeed) {
                if (tagPropertiesTypeFeed == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }

                if (tagPropertiesTypeFeed.getSlide_banner() != null) {
                    renderBanner(tagPropertiesTypeFeed.getSlide_banner());
                    // Only a non-empty banner switches the card adapter's event flag.
                    if (mTagCardAdapter != null && tagPropertiesTypeFeed.getSlide_banner().size() > 0) {
                        mTagCardAdapter.setEventFlag("tag_banner_model");
                    }


                }

                // Each section is replaced only when the response carries it, so a missing section
                // keeps the previous contents.
                if (tagPropertiesTypeFeed.getEditor_recommend() != null) {
                    editorRecommendList.clear();
                    editorRecommendList.addAll(tagPropertiesTypeFeed.getEditor_recommend());
                }

                if (tagPropertiesTypeFeed.getRelated_tag() != null) {
                    hotTagsList.clear();
                    hotTagsList.addAll(tagPropertiesTypeFeed.getRelated_tag());
                }

                if (tagPropertiesTypeFeed.getRecommend_gender_banner() != null) {
                    hlist.clear();

                    // The first group entry of each carousel starts selected, so every carousel
                    // opens with a chosen group.
                    for (HorzionContainers horzionContainers : tagPropertiesTypeFeed.getRecommend_gender_banner()) {
                        if (horzionContainers.getRec_group_info() != null && !horzionContainers.getRec_group_info().isEmpty()) {
                            horzionContainers.getRec_group_info().get(0).setSelected(true);
                        }
                    }

                    hlist.addAll(tagPropertiesTypeFeed.getRecommend_gender_banner());
                }

                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, tag_id, tag_name, UserMainTypeContent.getInstance().getMt(getActivity()), change);
    }

    /**
     * The flag is written by onSaveInstanceState under the same key; a missing key reads as false.
     */
    private boolean isDataReady(Bundle savedInstanceState) {
        return savedInstanceState.getBoolean("isload", false);
    }

    /**
     * Package-private static entry points that let other code in this package trigger the private
     * restart, render and order-change steps.
     */
    static void runInitActionStep(TagFragment fragment) {
        fragment.restartLoad();
    }

    static void runGetDataUiStep(TagFragment fragment) {
        fragment.showDataOnUi();
    }

    static void runChangeTagOrderStep(TagFragment fragment) {
        fragment.finishChangeTagOrder();
    }

    /**
     * Same as finishGetData but without the empty-page check, used after a sort-order switch.
     */
    private void finishChangeTagOrder() {
        initFlist();

        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }

        skeletonHolder.hide();
    }

    private void finishGetData() {
        initFlist();
        judgeEmpty();//判断是否为空页
        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }

        skeletonHolder.hide();
    }

    /**
     * Does nothing once the fragment has no activity; otherwise it runs the rebuild on the UI
     * thread, because that rebuild touches the adapter and views.
     */
    private void showDataOnUi() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(this::finishGetData);
    }

    /**
     * Resets paging and shows the loading footer before starting a full three-request load.
     */
    private void restartLoad() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    /**
     * Fetches only the works list, counting to 1, so the results land in tagUpdateList instead of
     * being appended to flist.
     */
    private void changeTagOrder() {
        getUpdateTag(new SimpleMultiListener(1, new TagFragmentListener(this, 1)), false);
    }

    /**
     * Restores the load flag and, if the UI was built, reloads everything in "update" order with
     * change set to true.
     */
    private void reLoad(@NonNull Bundle savedInstanceState) {
        isDataInitiated = savedInstanceState.getBoolean("isload");
        if (mPageIndicator == null) {
            return;
        }
        mPageIndicator.clear();
        tagListOrder = "update";
        mTagCardAdapter.setTagListOrder(tagListOrder);
        getData(true);
    }

    private void renderBanner(List<Banner> slide_banner) {
        if (slide_banner == null) {
            return;
        }

        bannerList.clear();
        bannerList.addAll(slide_banner);
        bannerHolder.render(bannerList);
        // The banner occupies the adapter's first child slot, so only that item is rebound.
        mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(0));//刷新此位置数据
    }

    /**
     * Inserts a carousel after every 4 feeds, carrying leftover feeds between pages through the
     * indicator's offset. Example: 10 feeds, offset 0, gives roll 2; the carousels go in at 4 and
     * then at 9 (8 plus the one already inserted), and the new offset is 10 % 4 = 2. The next page
     * of 6 gives rollon 8 and inserts at 2, then appends at position 7.
     */
    public void addHorzion(List<Feed> flist) {
        if (hlist == null || hlist.isEmpty()) {
            return;
        }

        int previous = flist.size();
        int rollon = previous + mPageIndicator.getmHorzionOffset();
        int roll = rollon / 4;
        for (int i = 0; i < roll; i++) {//有几个横滑
            // When all carousels are used up, the remaining iterations do nothing.
            if (mPageIndicator.getHorzionIndex() >= hlist.size()) {
                continue;
            }
            Feed horzionFeed = new Feed();
            HorzionContainers horzionPiece = hlist.get(mPageIndicator.getHorzionIndex());
            // An empty container is skipped without advancing the index, so the remaining
            // iterations of this call meet the same container.
            if (horzionPiece.getData() == null || horzionPiece.getData().isEmpty()) {
                continue;
            }
            horzionFeed.setHorzionContainers(horzionPiece);
            int position = (i + 1) * 4 - mPageIndicator.getmHorzionOffset() + i;//处理前一横滑偏移量
            if (position < flist.size()) {
                flist.add(position, horzionFeed);
            } else {
                flist.add(horzionFeed);
            }
            mPageIndicator.setHorzionIndex(mPageIndicator.getHorzionIndex() + 1);
        }
        mPageIndicator.setmHorzionOffset(rollon % 4);//偏移量记录每页不尽的数目
    }

    /**
     * Acts only when the order really changes; the paging state is cleared so the refetch starts
     * from the indicator's reset page.
     */
    @Override
    public void changeToHottest() {
        if (!TextUtils.equals(tagListOrder, "hot")) {
            tagListOrder = "hot";
            mTagCardAdapter.setTagListOrder(tagListOrder);
            mPageIndicator.clear();
            changeTagOrder();
        }
    }

    @Override
    public void changeToNewest() {
        if (!TextUtils.equals(tagListOrder, "update")) {
            tagListOrder = "update";
            mTagCardAdapter.setTagListOrder(tagListOrder);
            mPageIndicator.clear();
            changeTagOrder();
        }
    }

    /**
     * The lazy-load entry point; it always resets to "update" order and does a full load, unless
     * initOther never created the indicator.
     */
    @Override
    public void fetchData() {
        if (mPageIndicator == null) {
            return;
        }
        mPageIndicator.clear();
        tagListOrder = "update";
        mTagCardAdapter.setTagListOrder(tagListOrder);
        getData();
    }


    /**
     * Keeps only feeds whose article detail has a chapter with a positive chapter count; a null
     * detail or chapter drops the feed, and an empty input gives an empty list.
     */
    public List<Feed> filterZeroChapter(List<Feed> feeds) {
        List<Feed> result = new ArrayList<>();
        for (Feed feed : feeds) {
            if (feed.getArticle_detail() != null && feed.getArticle_detail().getChapter() != null && feed.getArticle_detail().getChapter().getChapter_count() > 0) {
                result.add(feed);
            }
        }
        return result;
    }

    @Override
    public void getData() {
        getData(false);
    }

    /**
     * 按当前排序分页获取标签下的作品
     */
    public void getUpdateTag(SimpleMultiListener simpleMultiListener, boolean change) {
        if (indexAction == null || getActivity() == null) {
            return;
        }
        // Requests the indicator's current page for this tag in the current order; the change flag
        // is passed on to IndexAction unchanged.
        indexAction.getStoreList(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String e) {
                // A null listener marks bottom paging, which already advanced the page, so on
                // error the page is stepped back for a retry.
                if (simpleMultiListener == null) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }

                // The end check runs before filtering, so a non-empty page whose feeds are all
                // filtered out does not end paging.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {//第一页 清空数组
                    tagUpdateList.clear();
                }
                // Taken before any feeds are added, so it is the insert position just ahead of the
                // footer.
                int previous = mBaseListAdapter.getItemCount() - 1;
                data = filterZeroChapter(data);

                // Paged results get carousels inserted into the page itself, then go straight into
                // flist; counted loads only collect feeds for initFlist.
                if (simpleMultiListener == null) {//如果是切换就不用广告横滑
                    addHorzion(data);
                    flist.addAll(data);
                } else {
                    tagUpdateList.addAll(data);
                }

                if (mPageIndicator.getPage() == 1) {//第一页重新请求可能新出add横滑
                    mBaseListAdapter.notifyDataSetChanged();
                } else {//不是第一页直接插入
                    // data.size() already includes the carousels that addHorzion inserted into the
                    // page.
                    mBaseListAdapter.notifyItemRangeInserted(previous, data.size());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);//刷新底部footer
                swipeRefreshLayout.setRefreshing(false);

                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, mPageIndicator.getPage(),
                UserMainTypeContent.getInstance().getMt(getActivity()),
                tag_id,
                tag_name,
                tagListOrder, change);
    }

    @Override
    public void initAction() {
        // On reaching the bottom it loads the next page unless a load is running or the end was
        // reached; loading is set before the page increment, so repeated bottom events are
        // ignored.
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) { //防止重复加载
                    return;
                }

                mPageIndicator.setLoading(true);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);//刷新底部footer
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getUpdateTag(null, false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new TagFragmentListener(this, 0));
    }

    /**
     * Rebuilds flist from scratch: editor picks first (only in "update" order), then the gathered
     * works, then carousels spread through the whole list.
     */
    public void initFlist() {
        flist.clear();
        if (TextUtils.equals(tagListOrder, "update")) {
            for (EditorRecommendTypeFeed editorRecommendTypeFeed : editorRecommendList) {
                if (editorRecommendTypeFeed.getData() != null && editorRecommendTypeFeed.getData().size() > 0) {
                    flist.addAll(editorRecommendTypeFeed.getData());
                }
            }
        }

        if (tagUpdateList != null && tagUpdateList.size() > 0) {
            flist.addAll(tagUpdateList);
        }

        addHorzion(flist);
    }

    @Override
    public void initOther() {
        // Without an activity or arguments, neither IndexAction nor the PageIndicator is created,
        // and later methods that check these for null do nothing.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        tag_id = getArguments().getString("tag_id");
        tag_name = getArguments().getString("tagname");
        mt_sub = getArguments().getInt("mt_sub");
        index = getArguments().getInt("index");
        indexAction = new IndexAction(getActivity());
        mPageIndicator = new PageIndicator();

        // The tag_enter stats event is sent only when a tag id exists.
        if (TextUtils.isEmpty(tag_id) || getActivity() == null) {
            return;
        }

        Properties properties = new Properties();
        properties.setProperty("tag_id", tag_id);

        if (!TextUtils.isEmpty(tag_name)) {
            properties.setProperty("tag_name", tag_name);
        }

        SendStatsWrapper.trackCustomKVEvent(getActivity(), "tag_enter", CommonProperties.getCommonProperties(getActivity(), properties));
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }

        inflater = LayoutInflater.from(getActivity());
        // The empty-page and banner views are inflated against the root only for layout params and
        // are not attached; the adapters place them.
        emptyPageViewHolder = new EmptyPageViewHolder(inflater.inflate(R.layout.components_empty, (ViewGroup) view, false));
        emptyPageViewHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageViewHolder.setWarnMessage(getString(R.string.find_book));

        bannerHolder = new BannerHolder(inflater.inflate(R.layout.components_index_banner, (ViewGroup) view, false));

        mRecyclerView = view.findViewById(R.id.index_recycler);
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        swipeRefreshLayout = view.findViewById(R.id.index_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorNextPrimary));
        // Under TabCustomIndexFragment the refresh spinner moves from 80dp to 160dp; elsewhere it
        // moves from 0 to 80dp.
        swipeRefreshLayout.setProgressViewOffset(false, getParentFragment() instanceof TabCustomIndexFragment ? UIUtils.dip2px(80, getActivity()) : 0, UIUtils.dip2px(getParentFragment() instanceof TabCustomIndexFragment ? 160 : 80, getActivity()));

        setAdapter();
    }

    public void judgeEmpty() {
        if (mBaseListAdapter == null || mPageIndicator == null || flist == null || mTagCardAdapter == null) {
            return;
        }
        // The list counts as empty only on the first page; either way the empty-page card is
        // rebound so its state matches.
        if (mPageIndicator.getPage() == 1 && flist.size() == 0) {
            mTagCardAdapter.setEmptyPage(true);
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(getEmptyPosition()));
        } else {
            mTagCardAdapter.setEmptyPage(false);
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(getEmptyPosition()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initOther must run first because setAdapter uses the indicator and tag fields, and
        // initAction needs the views that initUI finds.
        View view = inflater.inflate(R.layout.fragment_follow_index, container, false);
        initOther();
        initUI(view);
        initAction();

        // After recreation, a fragment that had already loaded reloads at once instead of waiting
        // for the lazy-load trigger.
        if (savedInstanceState != null) {
            if (isDataReady(savedInstanceState)) {
                reLoad(savedInstanceState);
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner, then closes the timed tab event that onResume started, using the same
        // properties; "tag" stands in when there is no tag name.
        if (bannerHolder != null) {
            bannerHolder.bannerParse();
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Properties properties = new Properties();

        if (TextUtils.isEmpty(tag_name)) {
            properties.setProperty("tab_name", "tag");
        } else {
            properties.setProperty("tab_name", tag_name);
        }

        if (!TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_id", tag_id);
        }

        SendStatsWrapper.trackEndEvent(getActivity(), "top_tab_timedurtion", CommonProperties.getCommonProperties(getActivity(), properties));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner and opens the timed tab event that onPause ends.
        if (bannerHolder != null) {
            bannerHolder.bannerResume();
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Properties properties = new Properties();

        if (TextUtils.isEmpty(tag_name)) {
            properties.setProperty("tab_name", "tag");
        } else {
            properties.setProperty("tab_name", tag_name);
        }

        if (!TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_id", tag_id);
        }

        SendStatsWrapper.trackCustomKVEvent(getActivity(), "top_tab_enter", CommonProperties.getCommonProperties(getActivity(), properties));
        SendStatsWrapper.trackStartEvent(getActivity(), "top_tab_timedurtion", CommonProperties.getCommonProperties(getActivity(), properties));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isload", isDataInitiated);//保持加载状态
    }

    public void setAdapter() {
        if (getActivity() == null) {
            return;
        }

        // The card adapter receives flist and hotTagsList; these lists are later changed in place
        // and the adapter is notified, and they are never reassigned.
        mTagCardAdapter = new TagCardAdapter(getActivity(), bannerHolder, tag_id, tag_name);
        mTagCardAdapter.setFlist(flist);
        mTagCardAdapter.setHotTags(hotTagsList);
        mTagCardAdapter.setFollowControlListener(this);//设置排序切换监听

        mBaseListAdapter = new BaseListAdapter(getActivity(), mTagCardAdapter, mPageIndicator);
        mBaseListAdapter.setTopColor(getActivity().getResources().getColor(R.color.sp_white));

        mGridManager = new FixGridLayoutManager(getActivity(), 2);
        // Positions up to the adapter's other-count and the footer take both columns; other cards
        // take one column unless the card adapter's type at position - 1 is one of the three
        // listed full-width types.
        mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //顶部广告栏和底部footer横滑占满
                if (position > mTagCardAdapter.getOtherCount() && position != mBaseListAdapter.getItemCount() - 1) {
                    if (mTagCardAdapter.getItemViewType(position - 1) == 12216 || mTagCardAdapter.getItemViewType(position - 1) == 12217 || mTagCardAdapter.getItemViewType(position - 1) == 12218) {
                        return mGridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                } else {
                    return mGridManager.getSpanCount();
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridManager);
        mRecyclerView.addItemDecoration(new IndexDoubleCardDecoration(12211));
        mRecyclerView.setAdapter(mBaseListAdapter);

        // Change animations are turned off, so the frequent notifyItemChanged calls for the
        // footer, banner and empty card rebind without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * The padding is given in dp and applied only when the parent is a TabCustomIndexFragment.
     */
    public void setBannerPaddingTop(int originPadding) {
        if (bannerHolder == null || getActivity() == null || getParentFragment() == null) {
            return;
        }

        if (getParentFragment() instanceof TabCustomIndexFragment) {
            bannerHolder.setBannerPaddingTop(UIUtils.dip2px(originPadding, getActivity()));
        }
    }

    /**
     * The counter expects 3 reports, one from each of the three requests below; if IndexAction is
     * missing, those requests return without reporting.
     */
    public void getData(boolean change) {
        SimpleMultiListener simpleMultiListener = new SimpleMultiListener(3, new TagFragmentListener(this, 0));
        getTagProperties(simpleMultiListener, change);
        getTagDetail(simpleMultiListener, change);
        getUpdateTag(simpleMultiListener, change);
    }
}
