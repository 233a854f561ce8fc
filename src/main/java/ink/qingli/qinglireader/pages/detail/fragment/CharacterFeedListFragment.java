/*
 * Shows a paged list of ArticleCharacterTipUser entries for one article and character tip, whose
 * ids come from the fragment arguments, fetched through ArticleCharacterAction. onCreateView runs
 * initOther, initUI, initAction and render in that order. The PageIndicator and ids must exist
 * before setAdapter hands them to the adapters, and the RecyclerView must exist before the scroll
 * listener is attached. One PageIndicator holds the current page, the loading flag and the end
 * flag, and it is shared by the scroll listener, both getData callbacks and BaseListAdapter. Each
 * result goes into clist, the list the inner adapter was built on, so only notifications are
 * needed.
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
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUser;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.adapter.CharacterFeedListAdapter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;

import java.util.ArrayList;
import java.util.List;

public class CharacterFeedListFragment extends BaseFragment {


    /**
     * Backing list handed to CharacterFeedListAdapter; it is changed in place and never replaced,
     * so the adapter keeps seeing new items.
     */
    private List<ArticleCharacterTipUser> clist = new ArrayList<>();

    private String article_id;
    private String character_tip_id;

    private ArticleCharacterAction mCharacterAction;

    private PageIndicator mPageIndicator;

    private CharacterFeedListAdapter characterListAdapter;

    protected BaseListAdapter mBaseListAdapter;

    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;
    private RecyclerView mRecyclerView;



    /**
     * The empty page appears only when page 1 came back with nothing; a later empty page just ends
     * paging and keeps the loaded rows.
     */
    private void judgeEmpty(){
        if(mPageIndicator.getPage() == 1 && clist.isEmpty()) emptyPageHolder.show();
        else emptyPageHolder.hide();
    }

    private void setAdapter() {
        characterListAdapter = new CharacterFeedListAdapter(getActivity(), clist, article_id);
        mBaseListAdapter = new BaseListAdapter(getActivity(), characterListAdapter, mPageIndicator);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
        // Change animations are turned off so the repeated notifyItemChanged on the last row
        // redraws it in place instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        // Skips fetching until initOther has created the action.
        if(mCharacterAction == null) return;
        mCharacterAction.getArticleCharacterList(new ActionListener<List<ArticleCharacterTipUser>>() {
            @Override
            public void Succ(List<ArticleCharacterTipUser> list) {
                if(list == null) return;
                // An empty page sets the end flag, which stops onBottom from requesting more.
                if(list.size()==0)mPageIndicator.setEnd(true);
                if(mPageIndicator.getPage() == 1) clist.clear();
                // Taken before addAll, so new rows are announced right after the old ones; with 11
                // positions before adding 10 items, the inserted range is positions 10 to 19.
                int position = mBaseListAdapter.getItemCount() - 1;
                clist.addAll(list);
                if(mPageIndicator.getPage() == 1) mBaseListAdapter.notifyDataSetChanged();
                else mBaseListAdapter.notifyItemRangeInserted(position, list.size());
                mPageIndicator.setLoading(false);
                // The loading flag is now false, and the last row is re-bound so the wrapping
                // adapter, which holds the same PageIndicator, can show the new state.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
                judgeEmpty();

            }

            @Override
            public void Error(String error) {
                // Steps the page back after a failed load so the next bottom scroll asks for the
                // same page again; a failed page 3 drops to 2, and the retry requests 3.
                if(mPageIndicator.getPage() > 1) mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                mPageIndicator.setLoading(false);
                skeletonHolder.hide();
                judgeEmpty();
            }
        }, article_id, character_tip_id, mPageIndicator.getPage());
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The loading flag blocks a second request while one is running, and the end flag
                // stops paging after an empty page.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // The page is raised before getData because getData reads it for the request.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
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
     * Clears the shared PageIndicator and fetches again; Succ replaces clist instead of appending
     * only when the page then reads 1.
     */
    public void reload(){
        mPageIndicator.clear();
        getData();
    }



    @Override
    public void render() {
        getData();
    }
}
