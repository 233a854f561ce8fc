/*
 * Shows the recent ArticleCharacterTipUserRecent entries for the article and character tip given
 * in the fragment arguments, in the same layout as the ranked list. onCreateView runs initOther,
 * initUI, initAction and render in that order, since setAdapter needs the PageIndicator and
 * article id and render needs the adapters. getArticleCharacterTrends is called without a page
 * number, and initAction attaches no scroll listener. As a result the page keeps its initial value
 * and each fetch is a single load. Results are written into clist, the list the inner adapter was
 * built on.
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
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUserRecent;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.adapter.CharacterFeedTrendsAdapter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;

import java.util.ArrayList;
import java.util.List;

public class CharacterFeedTrendsFragment extends BaseFragment {

    /**
     * Shared with CharacterFeedTrendsAdapter and changed in place, so adapter notifications are
     * enough to refresh the view.
     */
    private List<ArticleCharacterTipUserRecent> clist = new ArrayList<>();

    private String article_id;
    private String character_tip_id;

    private ArticleCharacterAction mCharacterAction;

    private PageIndicator mPageIndicator;

    private CharacterFeedTrendsAdapter characterListAdapter;

    protected BaseListAdapter mBaseListAdapter;

    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;
    private RecyclerView mRecyclerView;



    /**
     * The empty page shows only when the first page holds no items.
     */
    private void judgeEmpty(){
        if(mPageIndicator.getPage() == 1 && clist.isEmpty()) emptyPageHolder.show();
        else emptyPageHolder.hide();
    }

    private void setAdapter() {

        characterListAdapter = new CharacterFeedTrendsAdapter(getActivity(), clist, article_id);
        mBaseListAdapter = new BaseListAdapter(getActivity(), characterListAdapter, mPageIndicator);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
        // Disables change animations so notifyItemChanged redraws rows without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        if(mCharacterAction == null) return;
        mCharacterAction.getArticleCharacterTrends(new ActionListener<List<ArticleCharacterTipUserRecent>>() {
            @Override
            public void Succ(List<ArticleCharacterTipUserRecent> list) {
                if(list == null) return;
                // An empty result sets the end flag on the shared PageIndicator.
                if(list.size()==0)mPageIndicator.setEnd(true);
                // On page 1 the old entries are dropped first, so a reload replaces the list
                // rather than appending to it.
                if(mPageIndicator.getPage() == 1) clist.clear();
                clist.addAll(list);
                // Read after addAll, so the count already includes the new items.
                int position = mBaseListAdapter.getItemCount() - 1;
                if(mPageIndicator.getPage() == 1) mBaseListAdapter.notifyDataSetChanged();
                else mBaseListAdapter.notifyItemRangeInserted(position, list.size());
                // The loading flag is cleared before the row at that position is re-bound, so the
                // wrapping adapter, which holds the same PageIndicator, binds it with the new
                // state.
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(position);
                skeletonHolder.hide();
                judgeEmpty();

            }

            @Override
            public void Error(String error) {
                // On failure the loaded rows stay as they were; only the loading flag, skeleton
                // and empty view are updated.
                mPageIndicator.setLoading(false);
                skeletonHolder.hide();
                judgeEmpty();
            }
        }, article_id, character_tip_id);
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initOther() {
        if(getArguments() != null){
            article_id = getArguments().getString("article_id");
            character_tip_id = getArguments().getString("character_tip_id");
        }
        mCharacterAction = new ArticleCharacterAction(getActivity());
        mPageIndicator = new PageIndicator();
    }



    @Override
    public void initUI(View view) {
        mRecyclerView = view.findViewById(R.id.character_card_recycler);
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.go_feed_character));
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

    /**
     * Resets the PageIndicator through clear and fetches again through render.
     */
    public void reload(){
        mPageIndicator.clear();
        render();
    }



    @Override
    public void render() {
        getData();
    }
}
