/*
 * Shows a vertical strip of rank tabs next to one paged list. Each of the first ten tabs loads
 * feeds for a fixed top type, taken from the bo or ro set chosen by the "type" argument. The
 * eleventh tab loads a character ranking instead. Creating the view runs initOther, initUI and
 * initAction in that order. A tab click swaps the wrapping list adapter and restarts paging, and
 * scrolling to the bottom asks the current tab's loader for the next page. Both loaders share one
 * PageIndicator for the page, loading and end flags, and each response either replaces the list on
 * page 1 or appends to it.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.indicator.OnVerticalTabClick;
import ink.qingli.qinglireader.components.indicator.VerticalIndicator;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.adapter.CharacterRankListAdapter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.pages.rank.action.RankAction;
import ink.qingli.qinglireader.pages.rank.adapter.RankAdapterLabel;

import java.util.ArrayList;
import java.util.List;

public class RankIndexTabFragment extends BaseLazyLoadFragment implements OnVerticalTabClick {
    private ArticleCharacterAction characterAction;
    private BaseListAdapter mBaseListAdapter;
    private CharacterRankListAdapter characterRankListAdapter;
    private EmptyPageHolder emptyHolder;
    private LinearLayout mSwitchBtn;
    private PageIndicator mPageIndicator;
    private RankAction rankAction;
    private VerticalIndicator mTab;
    private RankAdapterLabel rankAdapter;
    private RecyclerView recyclerView;
    private SkeletonHolder skeletonHolder;
    /**
     * subType and topType are the query keys of the active rank tab; topTypes and subTypes are
     * parallel by tab index and have no entry for the last, character tab.
     */
    private String subType;
    private String[] subTypes;
    private String topType;
    private String[] topTypes;
    /**
     * Tab labels; it holds one more entry than topTypes, and its last position, title.size() - 1,
     * is the character rank tab.
     */
    private List<String> title = new ArrayList<>();
    /**
     * flist backs the feed adapter and articleCharacters backs the character adapter; both are
     * refilled in place so that adapters built on them see the changes.
     */
    private List<Feed> flist = new ArrayList<>();
    private List<ArticleCharacterTipTopList> articleCharacters = new ArrayList<>();
    /**
     * Index of the selected tab; comparing it with title.size() - 1 decides which loader runs.
     */
    private int tab_index = 0;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rank_index_label, container, false);
        // initOther must run first, because initUI reads title for the tab strip and passes
        // mPageIndicator into BaseListAdapter, and initOther creates both.
        initOther();
        initUI(root);
        initAction();
        return root;
    }

    @Override
    public void initUI(View view) {
        // Returns without binding views when no activity is attached, since the adapters and the
        // layout manager need the activity context.
        if (getActivity() == null) {
            return;
        }
        mSwitchBtn = view.findViewById(R.id.rank_change_selected);
        mTab = view.findViewById(R.id.rank_indicator);
        recyclerView = view.findViewById(R.id.rank_container);
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        emptyHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));

        // recycler相关配置
        rankAdapter = new RankAdapterLabel(flist, getActivity());
        // The wrapper receives the shared PageIndicator, and the loaders redraw its last position
        // whenever the loading flag changes.
        mBaseListAdapter = new BaseListAdapter(getActivity(), rankAdapter, mPageIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mBaseListAdapter);

        // Passing this registers onClickTab as the handler for tag taps.
        mTab.setTags(title, this);
        mTab.selectTag(title.get(0));
    }

    @Override
    public void initAction() {
        // The listener reads the mBaseListAdapter field on every call, so it keeps working after
        // swithAdapter replaces the adapter.
        recyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skips the call while a request is running or after the last page; the loading
                // flag is set first so that a second bottom event during the request is ignored.
                if(!mPageIndicator.isLoading()&&!mPageIndicator.isEnd()){
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // The page is advanced before the request because both loaders send
                    // mPageIndicator.getPage() as the page to fetch; their error handlers step it
                    // back.
                    mPageIndicator.setPage(mPageIndicator.getPage()+1);
                    // Tabs below the last index are feed ranks; the last tab is the character
                    // list.
                    if(tab_index<title.size()-1){
                        getData();
                    }
                    else {
                        getCharacterListRank();
                    }
                }
            }
        });
    }

    @Override
    public void onClickTab(int index, String tag) {
        // Resets the shared paging state before the new tab loads anything.
        mPageIndicator.clear();
        tab_index = index;
        if(index<title.size()-1)
        {
            // Example: tapping index 2 with type "bo" gives topType "top_tipping_bo" and subType
            // "week", which also makes renderSwitch show the switch row.
            topType = topTypes[tab_index];
            subType = subTypes[tab_index];
            // The adapter is swapped before renderSwitch and the request, so the response lands in
            // the list built for this tab's data type.
            swithAdapter(false);
            renderSwitch();
            getData();
        }
        else {
            //获取角色Panel数据
            swithAdapter(true);
            renderSwitch();
            getCharacterListRank();
        }
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        rankAction = new RankAction(getActivity());
        characterAction = new ArticleCharacterAction(getActivity());
        // Defaults to the bo set when there are no arguments; arguments without a "type" key give
        // null, which fails the equals test and selects the ro set.
        String arg_type = "bo";
        if(getArguments()!=null){
            arg_type = getArguments().getString("type");
        }
        title.clear();
        title.add(getString(R.string.fengyun_rank));
        title.add(getString(R.string.best_sell_rank));
        title.add(getString(R.string.touwei_rank));
        title.add(getString(R.string.recommend_rank));
        title.add(getString(R.string.book_rank));
        title.add(getString(R.string.end_rank));
        title.add(getString(R.string.xinzuo_ran));
        title.add(getString(R.string.newpeople_rank));
        title.add(getString(R.string.hudong_rank));
        title.add(getString(R.string.baogeng_rank));
        title.add(getString(R.string.character_rank_2));
        if(TextUtils.equals(arg_type,"bo"))
            topTypes = new String[]{
                    "top_board_bo","top_pay_bo","top_tipping_bo","top_rec_ticket_bo","top_pay_book_bo",
                    "end_novel_bo","new_novel_bo","new_people_bo","interactive_bo","top_words_bo"
            };
        else
            topTypes = new String[]{
                    "top_board_ro","top_pay_ro","top_tipping_ro","top_rec_ticket_ro","top_pay_book_ro",
                    "end_novel_ro","new_novel_ro","new_people_ro","interactive_ro","top_words_ro"
            };
        // Only the first and third tabs carry a sub type; the other tabs send an empty string.
        subTypes = new String[]{
                "day","","week","","","","","","",""
        };
        // The rebuilt view starts on the first tab, so the index follows it.
        tab_index = 0;
        topType = topTypes[tab_index];
        subType = subTypes[tab_index];
    }

    @Override
    public void getData() {
        // The request sends page, topType and subType as they stand when the call is made.
        rankAction.getRankData(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String error) {
                mPageIndicator.setLoading(false);
                // A failed later page is asked for again on the next onBottom.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                // The paging rollback above runs even after the activity is gone; only the view
                // updates are skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                skeletonHolder.hide();
                judgeEmpty();
            }

            @Override
            public void Succ(List<Feed> t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                emptyHolder.hide();
                // An empty page marks the end of the list, and on the first page it also shows the
                // empty message.
                if (t.size() == 0) {
                    mPageIndicator.setEnd(true);
                    if(mPageIndicator.getPage() == 1){
                        emptyHolder.show();
                        emptyHolder.setEmptyMessage(getString(R.string.this_empty));
                    }
                }
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Example: if the adapter reports 21 items before page 2 adds 20 feeds, sizeStart
                // is 20 and positions 20 to 39 are announced as inserted, ahead of the last
                // position.
                int sizeStart = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(t);
                // Page 1 replaces the whole list, so a full refresh is used instead of a range
                // insert.
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(sizeStart, t.size());
                }
                mPageIndicator.setLoading(false);
                // Redraws the last position now that the loading flag is false.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
                judgeEmpty();
            }
        }, mPageIndicator.getPage(), topType, subType);
    }

    /**
     * Loads one page of the character ranking into articleCharacters, following the same flow as
     * getData but sending only the page number, with no top or sub type.
     */
    private void getCharacterListRank() {
        characterAction.getCharacterTopList(new ActionListener<List<ArticleCharacterTipTopList>>() {
            @Override
            public void Error(String error) {
                // Clears the loading flag so a later scroll to the bottom asks for the failed page again.
                mPageIndicator.setLoading(false);
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                skeletonHolder.hide();
                judgeEmpty();
            }

            @Override
            public void Succ(List<ArticleCharacterTipTopList> t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if(t==null){
                    return;
                }
                // Unlike getData, an empty page here only marks the end; whether the empty message
                // shows is left to judgeEmpty.
                if (t.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {
                    articleCharacters.clear();
                }
                int sizeStart = mBaseListAdapter.getItemCount() - 1;
                articleCharacters.addAll(t);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(sizeStart, t.size());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
                judgeEmpty();
            }
        },mPageIndicator.getPage());
    }

    private void judgeEmpty(){
        // Shows the empty holder only when the page is 1 and the wrapping adapter reports exactly
        // two items; any other count, and any later page, hides it.
        if(mPageIndicator.getPage()==1&&mBaseListAdapter.getItemCount()==2){
            emptyHolder.setEmptyMessage(getString(R.string.this_empty));
            emptyHolder.show();
        }
        else {
            emptyHolder.hide();
        }
    }

    private void renderSwitch() {
        // The sub type switch row is shown only on a feed tab whose top type is a tipping rank, in
        // either set.
        if(tab_index<title.size()-1&&(TextUtils.equals(topType,"top_tipping_ro")||TextUtils.equals(topType,"top_tipping_bo"))){
            mSwitchBtn.setVisibility(View.VISIBLE);
        }
        else {
            mSwitchBtn.setVisibility(View.GONE);
        }
        // Clears every selection first, so that after the loop only the children whose tag equals
        // subType are selected.
        cancelAllSwithch();
        for (int i = 0; i < mSwitchBtn.getChildCount(); i++) {
            View view = mSwitchBtn.getChildAt(i);
            if (TextUtils.equals((CharSequence) view.getTag(), subType)) {
                view.setSelected(true);
            }
            view.setOnClickListener(new ViewClickDispatcher(10,this,view));
        }
    }
    private void switchTab(View view, View root) {
        // Tapping the sub type that is already selected does nothing, which avoids a duplicate
        // reload.
        if (view.isSelected()) {
            return;
        }
        cancelAllSwithch();
        view.setSelected(true);
        // The child's tag string becomes the sub type sent with the next request.
        subType = (String) view.getTag();
        // Paging is reset so that the new sub type loads from the start and replaces the list.
        mPageIndicator.clear();
        getData();
    }

    // 切换按钮点击入口，由 ViewClickDispatcher 调用
    public static void onSwitchClick(RankIndexTabFragment instance,View view,View root){
        instance.switchTab(view,root);
    }

    /**
     * Builds a new BaseListAdapter over either flist or articleCharacters and installs it with a
     * new layout manager; the scroll listener and the loaders always use whichever adapter is
     * currently in the field.
     */
    private void swithAdapter(boolean isCharacterList){
        mPageIndicator.clear();
        if(!isCharacterList){
            rankAdapter = new RankAdapterLabel(flist, getActivity());
            mBaseListAdapter = new BaseListAdapter(getActivity(), rankAdapter, mPageIndicator);
        }
        else {
            characterRankListAdapter = new CharacterRankListAdapter(getActivity(),articleCharacters);
            mBaseListAdapter = new BaseListAdapter(getActivity(),characterRankListAdapter,mPageIndicator);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mBaseListAdapter);
    }

    private void cancelAllSwithch() {
        for (int i = 0; i < mSwitchBtn.getChildCount(); i++) {
            mSwitchBtn.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void fetchData() {
        getData();
    }
}
