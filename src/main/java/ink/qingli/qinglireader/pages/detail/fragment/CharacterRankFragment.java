/*
 * Shows a paged ranking of ArticleCharacterTipTopList entries; unlike the two feed fragments, it
 * needs no fragment arguments, because getCharacterTopList is given only a page number.
 * onCreateView runs initOther, initUI, initAction and render in that order, because setAdapter
 * passes the PageIndicator to BaseListAdapter and the scroll listener needs the RecyclerView.
 * Scrolling to the bottom raises the page and calls getData. The success callback appends to
 * clist, and the error callback steps the page back. The PageIndicator is the only paging state,
 * read by the listener, both callbacks and the wrapping adapter.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.adapter.CharacterRankListAdapter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;

import java.util.ArrayList;
import java.util.List;

public class CharacterRankFragment extends BaseFragment {


    /**
     * Backing list given to CharacterRankListAdapter; it is cleared and refilled in place so the
     * adapter keeps its reference.
     */
    private List<ArticleCharacterTipTopList> clist = new ArrayList<>();

    private ArticleCharacterAction mCharacterAction;

    private PageIndicator mPageIndicator;

    private CharacterRankListAdapter characterListAdapter;

    protected BaseListAdapter mBaseListAdapter;

    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;



    /**
     * Shows the empty page only when page 1 returned nothing; a later empty page just sets the end
     * flag.
     */
    private void judgeEmpty(){
        if(mPageIndicator.getPage() == 1 && clist.isEmpty()) emptyPageHolder.show();
        else emptyPageHolder.hide();
    }

    private void setAdapter() {
        characterListAdapter = new CharacterRankListAdapter(getActivity(), clist);
        mBaseListAdapter = new BaseListAdapter(getActivity(), characterListAdapter, mPageIndicator);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        // Skips the request until initOther has built the action.
        if(mCharacterAction == null) return;
        mCharacterAction.getCharacterTopList(new ActionListener<List<ArticleCharacterTipTopList>>() {
            @Override
            public void Succ(List<ArticleCharacterTipTopList> list) {
                if(list == null) return;
                if(list.size()==0)mPageIndicator.setEnd(true);
                if(mPageIndicator.getPage() == 1) clist.clear();
                // Computed before addAll so the insert starts after the rows already shown; with
                // 21 positions before 10 new items, positions 20 to 29 are announced.
                int position = mBaseListAdapter.getItemCount() - 1;
                clist.addAll(list);
                // Page 1 may have replaced every row, so the whole list is refreshed rather than a
                // range.
                if(mPageIndicator.getPage() == 1) mBaseListAdapter.notifyDataSetChanged();
                else mBaseListAdapter.notifyItemRangeInserted(position, list.size());
                mPageIndicator.setLoading(false);
                // Re-binds the last row after the loading flag is cleared, since the wrapping
                // adapter holds the same PageIndicator.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
                judgeEmpty();

            }

            @Override
            public void Error(String error) {
                mPageIndicator.setLoading(false);
                // Undoes the increment made in onBottom so the next bottom scroll retries the
                // failed page; page 1 is never stepped below 1.
                if (mPageIndicator.getPage() > 1) mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                skeletonHolder.hide();
                judgeEmpty();
            }
        }, mPageIndicator.getPage());
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Both flags are checked so that reaching the bottom again while a request runs,
                // or after the end, starts no new request.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    // The last row is refreshed as soon as loading starts, before the request is
                    // sent.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // Raised before getData, which passes the current page to getCharacterTopList.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
    }

    @Override
    public void initOther() {
        mCharacterAction = new ArticleCharacterAction(getActivity());
        mPageIndicator = new PageIndicator();
    }



    @Override
    public void initUI(View view) {
        mRecyclerView = view.findViewById(R.id.character_card_recycler);
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        setAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_character_rank_list, container, false);
        initOther();
        initUI(view);
        initAction();
        render();
        return view;
    }

    @Override
    public void render() {
        getData();
    }
}
