/*
 * Lists private-letter conversations in a swipe-to-refresh RecyclerView, loading them page by page
 * through MessageAction and deleting them on request. Setup runs initOther, initUI and initAction
 * in that order, since the BaseListAdapter built in initUI wraps the PageIndicator created in
 * initOther. A refresh, the fetchData hook and reaching the bottom all call getData. getData sends
 * the indicator's page number, then replaces the shared letters list on page 1 or appends to it
 * otherwise. The fragment registers itself with the item adapter as its PrivateLetterListener. Row
 * actions therefore come back to deleteOneLetter or deleteUserLetter, which edit letters and
 * notify the wrapper.
 */
package ink.qingli.qinglireader.pages.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.message.adapter.PrivateLetterMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信
 */

public class PrivateLetterMessageFragment extends BaseLazyLoadFragment implements PrivateLetterListener {

    private PageIndicator mPageIndicator;

    private RecyclerView mRecycle;

    private BaseListAdapter mBaseListAdapter;

    private SwipeRefreshLayout mSwiper;

    private MessageAction messageAction;

    /**
     * Backing list handed to PrivateLetterMessageAdapter. Positions passed to the delete methods
     * index into this list, and getChildIndex maps them to wrapper rows.
     */
    private List<PrivateLetterData> letters = new ArrayList<>();

    private SkeletonHolder skeletonHolder;

    private EmptyPageHolder emptyPageHolder;

    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }

        // This check keys on page 1 rather than on a cursor; the empty page shows only when the
        // wrapper reports exactly two rows.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 2) {
            emptyPageHolder.show();
        } else {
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
        if (getActivity() == null) {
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

        PrivateLetterMessageAdapter privateLetterMessageAdapter = new PrivateLetterMessageAdapter(getActivity(), letters);
        // Lets row actions in the adapter reach this fragment's delete methods.
        privateLetterMessageAdapter.setPrivateLetterListener(this);

        mBaseListAdapter = new BaseListAdapter(getActivity(), privateLetterMessageAdapter, mPageIndicator);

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
        // With no activity, both fields below stay null, so fetchData and getData return without
        // loading.
        if (getActivity() == null) {
            return;
        }


        mPageIndicator = new PageIndicator();

        messageAction = new MessageAction(getActivity());
    }

    @Override
    public void initAction() {
        mSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returns the indicator to page 1, so the answer clears letters instead of
                // appending to it.
                mPageIndicator.clear();
                getData();
            }
        });

        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // One pending load at a time, and none after an empty page has set the end flag.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    getData();
                }
            }
        });
    }

    @Override
    public void getData() {
        if (messageAction == null) {
            return;
        }

        // The page number is read when the request is sent. The callback reads it again to choose
        // between replacing and appending.
        messageAction.getMessageUserList(new ActionListener<List<PrivateLetterData>>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                mPageIndicator.setLoading(false);
                mSwiper.setRefreshing(false);

                judgeEmpty();

            }

            @Override
            public void Succ(List<PrivateLetterData> data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // A null answer still clears the loading and refreshing states, so a later scroll
                // or swipe can retry, but it does not mark the end.
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    mSwiper.setRefreshing(false);
                    judgeEmpty();
                    return;
                }


                // An empty page sets the end flag, which stops further bottom loading.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }

                if (mPageIndicator.getPage() == 1) {
                    letters.clear();
                }

                // Start position of the new rows, read before appending. Unlike the notification
                // list, all returned letters are added without filtering.
                int index = mBaseListAdapter.getItemCount() - 1;
                letters.addAll(data);

                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(index, data.size());
                }

                mPageIndicator.setLoading(false);

                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mSwiper.setRefreshing(false);

                skeletonHolder.hide();

                judgeEmpty();

            }
        }, mPageIndicator.getPage());
    }

    /**
     * Deletes the whole conversation with the sender of the letter at this position. The sender id
     * is read from letters when the request is sent, and the row is removed only after the server
     * confirms.
     */
    @Override
    public void deleteOneLetter(int position) {
        if (messageAction == null) {
            return;
        }

        messageAction.doDelUserMessage(new ActionListener<String>() {
            @Override
            public void Error(String msg) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // On failure the list is left untouched and the server's message is shown.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String data) {
                // Rechecks the index because letters may have shrunk or been reloaded while the
                // request was pending. For example, position 4 is ignored when only 4 letters
                // remain.
                if (position < 0 || position > letters.size() - 1) {
                    return;
                }

                // After the removal, the rows from that point down are re-bound so their shown
                // positions match the shifted list.
                letters.remove(position);
                mBaseListAdapter.notifyItemRemoved(mBaseListAdapter.getChildIndex(position));
                mBaseListAdapter.notifyItemRangeChanged(mBaseListAdapter.getChildIndex(position), letters.size());

                judgeEmpty();
            }
        }, letters.get(position).getSender());
    }

    /**
     * Removes local rows only, with no server call. It stops at the first letter whose sender
     * equals userId; null entries are skipped, and no match leaves the list unchanged.
     */
    @Override
    public void deleteUserLetter(String userId) {
        for (int i = 0; i < letters.size();i++){
            if (letters.get(i) == null){
                continue;
            }

            if (TextUtils.equals(letters.get(i).getSender(),userId)){
                // The return right after this keeps the loop from reading indexes that this
                // removal has shifted.
                letters.remove(i);

                mBaseListAdapter.notifyItemRemoved(mBaseListAdapter.getChildIndex(i));
                mBaseListAdapter.notifyItemRangeChanged(mBaseListAdapter.getChildIndex(i), letters.size());

                judgeEmpty();
                return;
            }
        }
    }
}
