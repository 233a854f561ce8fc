/*
 * Shows a paged list of an article's fan ranking inside a bottom sheet, along with a close icon, a
 * rule icon and a tipping area at the foot. onCreateView runs setup in a fixed order: read
 * arguments and build the page indicator, build views and adapters, attach listeners, then request
 * the first page. The list, the page indicator and the outer adapter are shared between the scroll
 * listener and the fetch callbacks. Reaching the bottom moves the indicator to the next page, and
 * each reply either appends rows or, if it comes back empty, marks the list as ended.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.adapter.FansRankAdapterVersion2;
import ink.qingli.qinglireader.pages.detail.holder.FansFeedBottomHolder;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;

import java.util.ArrayList;
import java.util.List;

public class FansRankDialogFragment extends BaseBottomDialogFragment {

    /**
     * Read from the "article_id" argument in initOther; it stays null when no arguments were
     * given.
     */
    private String article_id;

    private View mClose;

    private View mInfo;


    private BaseListAdapter mBaseListAdapter;

    private FansRankAdapterVersion2 mRankAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Backing list shared by the rank adapter and the fetch callbacks; it is mutated in place,
     * never replaced.
     */
    private List<FansInfo> flist = new ArrayList<>();

    private ArticleAction articleAction;

    private PageIndicator mPageIndicator;

    private FansFeedBottomHolder fansFeedBottomHolder;

    private TippingListener tippingListener;

    @Override
    public void initUI(View view) {
        if (getActivity() == null){
            return;
        }
        mRecyclerView = view.findViewById(R.id.rank_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The wrapper adapter is given the same PageIndicator instance, so mPageIndicator must
        // already exist, which is why initOther runs before initUI.
        mRankAdapter = new FansRankAdapterVersion2(getActivity(),flist);
        mBaseListAdapter = new BaseListAdapter(getActivity(),mRankAdapter,mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);

        fansFeedBottomHolder = new FansFeedBottomHolder(view.findViewById(R.id.feed_bottom));
        mClose = view.findViewById(R.id.icon_close);
        mInfo = view.findViewById(R.id.icon_question);
        // Uses whatever listener was set before the view was created; a listener set later is not
        // passed to this holder.
        fansFeedBottomHolder.render(article_id,tippingListener);

        if (getDialog() != null) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
            // Opens the sheet fully expanded, so the list does not start in the collapsed peek
            // state.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        mPageIndicator = new PageIndicator();
        articleAction = new ArticleAction(getActivity());
        if(getArguments() != null){
            article_id =  getArguments().getString("article_id");
        }
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skips the request while one is in flight or once an empty page has marked the
                // end, so repeated bottom events do not stack requests.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                // Redraws the last adapter position, since the adapter shares the indicator whose
                // loading flag just changed.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // The page is bumped before getData, which reads the current page for the request.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getData();
            }
        });

        mClose.setOnClickListener(view-> dismissDialog(view));
        mInfo.setOnClickListener(view -> showFansRule(view));
    }

    @Override
    public void getData() {
        if (articleAction == null){
            return;
        }
        articleAction.getFansRank(article_id,mPageIndicator.getPage(), new ActionListener<List<FansInfo>>() {
            @Override
            public void Succ(List<FansInfo> data) {
                if (data == null){
                    return;
                }
                // An empty page sets the end flag, which stops further bottom-triggered loads.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // Page 1 replaces the list rather than appending to it, so a reload does not
                // duplicate rows.
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Taken before addAll, so insertion begins at the old last position. For example,
                // an old count of 21 with 10 new rows notifies an insert of 10 starting at 20.
                int lastIndex = mBaseListAdapter.getItemCount()-1;
                flist.addAll(data);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(lastIndex,data.size());
                }
                mPageIndicator.setLoading(false);
                // Loading is now false, so the last position is redrawn to reflect it.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Error(String msg) {
                // A failed further page gives back its page number and clears the loading flag,
                // so the next scroll to the bottom asks for the same page again.
                if (mPageIndicator.isLoading()) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fansrank_dialog,container,false);
        initOther();
        initUI(view);
        initAction();
        getData();
        return view;
    }

    /**
     * The view argument is unused; it only lets the method serve as a click handler.
     */
    void dismissDialog(View view){
        dismiss();
    }

    /**
     * Must be called before the view is created to reach the tipping area, because initUI hands
     * the listener to the holder once.
     */
    public void setTippingListener(TippingListener tippingListener){
        this.tippingListener = tippingListener;
    }

    void showFansRule(View view) {
        // Opens the fan-count rule text from a string resource through the router.
        SpRouter.goCommentWeb(getActivity(),getString(R.string.fans_nums_rule));
    }

}
