/*
 * Shows a paged list of system notifications in a swipe-to-refresh RecyclerView, fetched through
 * MessageAction with a string cursor. onCreateView runs initOther, initUI and initAction in that
 * order, because the adapter built in initUI receives the PageIndicator and list prepared in
 * initOther. A refresh, the fetchData hook and reaching the bottom all call getData. Its callback
 * keeps only notifications whose type is in the allowed list, replaces or appends them in the
 * shared notifyList, moves the cursor to the last raw item's id and toggles the empty page. The
 * same PageIndicator is handed to the wrapping BaseListAdapter and blocks overlapping bottom
 * loads.
 */
package ink.qingli.qinglireader.pages.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.message.adapter.MessageInnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */

public class MessageInnerFragment extends BaseLazyLoadFragment {


    private PageIndicator mPageIndicator;

    private RecyclerView mRecycle;

    private BaseListAdapter mBaseListAdapter;

    private SwipeRefreshLayout mSwiper;

    private MessageAction messageAction;

    /**
     * Allowed notification type codes, filled in initOther; filter drops any server item whose
     * type is not listed here.
     */
    private List<String> types = new ArrayList<>();

    /**
     * Backing list handed to MessageInnerAdapter; getData clears and appends to it in place and
     * then notifies the wrapper.
     */
    private List<NotifyData> notifyList = new ArrayList<>();

    private SkeletonHolder skeletonHolder;

    private EmptyPageHolder emptyPageHolder;

    /**
     * Notification category read from the "type" argument and sent with every getNotifyList call;
     * it stays null when the fragment has no arguments.
     */
    private String type;

    /**
     * Keeps input order and returns a new list. For example, items of types article_tipping, an
     * unlisted type and item_post_like yield two items.
     */
    private List<NotifyData> filter(List<NotifyData> list) {
        List<NotifyData> result = new ArrayList<>();

        for (NotifyData notifyData : list) {
            if (types.contains(notifyData.getNotify_type())) {
                result.add(notifyData);
            }
        }

        return result;
    }

    /**
     * The empty page is shown only when the cursor is back at "0" and the wrapper reports exactly
     * two rows; any other count hides it. Returns early if initUI has not built the adapter yet.
     */
    private void judgeEmpty(){
        if (mBaseListAdapter == null){
            return;
        }

        if (TextUtils.equals(mPageIndicator.getStart_id(),"0") && mBaseListAdapter.getItemCount() == 2){
            emptyPageHolder.show();
        }else {
            emptyPageHolder.hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_message_inner, container, false);

        initOther();
        initUI(v);
        initAction();

        return v;
    }

    @Override
    public void initUI(View v) {
        // Without an attached activity the view is left unbound, and the holders, RecyclerView and
        // adapter fields stay null.
        if (getActivity() == null){
            return;
        }

        skeletonHolder = new SkeletonHolder(v.findViewById(R.id.skeleton_holder));
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.play_with_others));

        mRecycle = v.findViewById(R.id.message_recyle);

        mSwiper = v.findViewById(R.id.message_swiper);
        mSwiper.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        MessageInnerAdapter messageInnerAdapter = new MessageInnerAdapter(getActivity(), notifyList);

        mBaseListAdapter = new BaseListAdapter(getActivity(), messageInnerAdapter, mPageIndicator);

        mRecycle.setAdapter(mBaseListAdapter);
    }

    @Override
    public void fetchData() {
        if (mPageIndicator == null) {
            return;
        }

        mPageIndicator.clear();

        getData();
    }

    @Override
    public void initOther() {
        if (getActivity() == null){
            return;
        }

        // Only notifications of these categories are displayed; all others are dropped by filter.
        types.add("article_subscribed");
        types.add("subscribed_article_update");
        types.add("article_comment_me");
        types.add("article_comment_reply");
        types.add("article_reply_reply");
        types.add("article_comment_like");
        types.add("article_tipping");

        types.add("item_post_comment_like");
        types.add("item_post_comment_reply");
        types.add("item_post_comment_me");
        types.add("item_post_reply_reply");
        types.add("item_post_like");
        types.add("item_post_like");

        types.add("article_character_tip");

        types.add("article_chapter_danmaku_reply");
        types.add("article_chapter_danmaku_reply_reply");

        // Created here rather than in initUI because the BaseListAdapter constructor receives it.
        mPageIndicator = new PageIndicator();

        messageAction = new MessageAction(getActivity());

        if (getArguments() != null){
            type = getArguments().getString("type");
        }
    }

    @Override
    public void initAction() {
        mSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the cursor so that the next answer is treated as a first page and
                // replaces the list.
                mPageIndicator.clear();
                getData();
            }
        });

        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The loading flag blocks a second request while one is pending, and the end flag
                // stops paging once an empty page has arrived.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()){
                    mPageIndicator.setLoading(true);
                    getData();
                }
            }
        });
    }

    @Override
    public void getData() {
        if (messageAction == null){
            return;
        }

        String start_id = mPageIndicator.getStart_id();
        messageAction.getNotifyList(new ActionListener<List<NotifyData>>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()){
                    return;
                }

                mPageIndicator.setLoading(false);
                mSwiper.setRefreshing(false);

                judgeEmpty();
            }

            @Override
            public void Succ(List<NotifyData> data) {
                if (getActivity() == null || getActivity().isFinishing() || data == null){
                    return;
                }

                // End is set only when the server returns no raw items, not when filtering leaves
                // nothing. A page made up entirely of unlisted types therefore still allows the
                // next load.
                if (data.size() == 0){
                    mPageIndicator.setEnd(true);
                }

                // A request sent with start_id "0" is a first page, so it replaces the list
                // instead of appending, even when another answer has moved the cursor since.
                if (TextUtils.equals(start_id, "0")){
                    notifyList.clear();
                }

                // Start position of the new rows, read before appending. For example, if the
                // wrapper counts 5 rows and 2 filtered items arrive, they are reported as inserted
                // at positions 4 and 5.
                int index = mBaseListAdapter.getItemCount() - 1;
                List<NotifyData> filtered = filter(data);
                notifyList.addAll(filtered);

                if (TextUtils.equals(start_id, "0")){
                    mBaseListAdapter.notifyDataSetChanged();
                }else {
                    mBaseListAdapter.notifyItemRangeInserted(index,filtered.size());
                }

                // The cursor follows the last unfiltered item, so skipped types still advance
                // paging. For example, a page of 10 with 3 unlisted types adds 7 rows but moves
                // the cursor to the 10th item's id.
                if (data.size() > 0){
                    mPageIndicator.setStart_id(data.get(data.size() - 1).getId());
                }
                mPageIndicator.setLoading(false);

                // Re-binds the last row after the indicator's loading and end flags change; the
                // wrapper was given this same indicator.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mSwiper.setRefreshing(false);

                // The skeleton is hidden only on success; an error leaves it in place.
                skeletonHolder.hide();

                judgeEmpty();

            }
        },type,start_id);
    }
}
