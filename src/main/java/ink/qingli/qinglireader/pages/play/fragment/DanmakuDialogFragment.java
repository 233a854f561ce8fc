/*
 * Shows a bottom-sheet list of danmaku for one stream of a chapter, fetched page by page through
 * DetailAction into danmakuList, which DanmakuListAdapter renders inside a BaseListAdapter wrapper
 * driven by a PageIndicator. onCreateView reads the arguments, binds views, wires scrolling and
 * builds the adapter before the first fetch, and each step uses state set by the one before. When
 * a stream returns an empty page and stream_ids were supplied, fetching moves on through those
 * ids. Like, delete and reply-count changes edit the shared list in place, keep the count string
 * in step and report it to changeCountListener.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.DanmakuReplys;
import ink.qingli.qinglireader.api.bean.comment.Like;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.dialog.ReplyDanmakuDialog;
import ink.qingli.qinglireader.pages.danmaku.adapter.DanmakuListAdapter;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.api.constances.DetailContances;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DanmakuControlListener of its own list adapter, so row actions such as like, unlike,
 * reply and delete call back into the methods below.
 */
public class DanmakuDialogFragment extends BaseBottomDialogFragment implements DanmakuControlListener {
    /**
     * Request keys; getDanmakuList sends nothing unless article_id, chapter_id and stream_id are
     * all non-empty, and stream_id is replaced when fetching falls through to the next entry of
     * stream_ids.
     */
    private String article_id;
    private String chapter_id;
    private String stream_id;
    /**
     * Passed to DanmakuListAdapter and to the reply page; no request in this class uses it.
     */
    private String uid;
    // 起始值
    private String count;
    /**
     * Optional header text; when it is null or empty the layout's own text is kept.
     */
    private String content;
    /**
     * The same list instance is shared with DanmakuListAdapter; adapter rows are these indexes
     * plus one, as getBaseListPosition shows.
     */
    private List<Danmaku> danmakuList = new ArrayList<>();
    private EmptyPageHolder emptyPageHolder;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Holds the loading and end flags and the score cursor sent with each request, and is shared
     * with BaseListAdapter.
     */
    private PageIndicator mPageIndicator;
    private TextView mDanmakuCount;
    private ImageView mDanmakuCancel;
    private TextView mDanmakuContent;
    private RecyclerView mDanmakuRecyclerView;
    private DetailAction mDetailAction;
    private DanmakuChangeCountListener changeCountListener;
    private DanmakuReplyListener danmakuReplyListener;

    // 如果BB信息为空，则按照stream_ids的顺序，由前至后的进行获取信息
    private List<String> stream_ids;
    // 当前已经获取 danmaku数据的 stream_id 的下标
    private int stream_index;

    /**
     * initOther must run first because initUI shows count and content from the arguments;
     * setAdapter needs the RecyclerView found in initUI, and the first fetch needs
     * mBaseListAdapter inside its callback.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_danmaku_list, container, false);
        initOther();
        initUI(view);
        initAction();
        setAdapter();
        getDanmakuList(true);
        return view;
    }

    @Override
    public void initAction() {
        // At the bottom of the list a new page is requested only when no request is running and
        // the end has not been reached.
        mDanmakuRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()){
                    return;
                }

                // Loading is set before the request, so repeated bottom events are ignored until a
                // callback clears it.
                mPageIndicator.setLoading(true);
                // 更新进度条
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // The page number is only advanced here; the request itself is keyed by the score
                // cursor from mPageIndicator.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);

                getDanmakuList(false);
            }
        });

        mDanmakuCancel.setOnClickListener(v ->
            dismiss()
        );
    }

    @Override
    public void initOther() {
        if (getActivity() == null){
            return;
        }
        // Missing arguments leave the ids null, which makes getDanmakuList return without a
        // request.
        if (getArguments() != null){
            article_id = getArguments().getString("article_id");
            chapter_id = getArguments().getString("chapter_id");
            stream_id = getArguments().getString("stream_id");
            uid = getArguments().getString("uid");
            count = getArguments().getString("danmaku_count");
            content = getArguments().getString("content");
            // May be null or empty; then the first empty page simply marks the end.
            stream_ids = getArguments().getStringArrayList("stream_ids");
        }
        mPageIndicator = new PageIndicator();

        mDetailAction = new DetailAction(getActivity());
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null){
            return;
        }
        mDanmakuCount = view.findViewById(R.id.danmaku_count);
        mDanmakuCancel = view.findViewById(R.id.danmaku_cancel);
        mDanmakuRecyclerView = view.findViewById(R.id.danmaku_recyclerView);
        mDanmakuContent = view.findViewById(R.id.danmaku_content);
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setImageMarginTop(0);

        // String.valueOf turns a null count into the text "null" rather than failing.
        mDanmakuCount.setText(String.format(getActivity().getString(R.string.danmaku_count), String.valueOf(count)));

        if (!TextUtils.isEmpty(content)){
            mDanmakuContent.setText(content);
        }

        // The send dialog is opened before this sheet is dismissed; what is posted there goes
        // through danmakuReplyListener.
        view.findViewById(R.id.danmaku_post).setOnClickListener(v -> {
            showSendDialog();
            dismiss();
        });
    }

    /**
     * Expands the sheet fully; it runs after each successful page so new rows are shown without
     * dragging.
     */
    @Override
    public void render() {
        if (getDialog() != null) {
            BottomSheetBehavior behavior = ((BottomSheetDialog) getDialog()).getBehavior();

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * 设置 adapter
     */
    public void setAdapter(){
        if (getActivity() == null){
            return;
        }
        mDanmakuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same danmakuList instance, so edits made here appear after the
        // notify calls that follow them.
        DanmakuListAdapter danmakuListAdapter = new DanmakuListAdapter(getActivity(), danmakuList, "", uid);
        danmakuListAdapter.setDanmakuControlListener(this);
        // The wrapper built with mPageIndicator is why list index i maps to adapter row i + 1 and
        // why the last row is refreshed when loading changes.
        mBaseListAdapter = new BaseListAdapter(getActivity(), danmakuListAdapter, mPageIndicator);
        mDanmakuRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator itemAnimator = mDanmakuRecyclerView.getItemAnimator();
        // Change animations are off so the frequent notifyItemChanged calls for likes and the
        // loading row redraw in place instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 获取弹幕列表
     */
    private void getDanmakuList(boolean isFirst){
        // A missing id cancels the fetch with no callback, so the loading flag and the empty page
        // are left as they were.
        if (TextUtils.isEmpty(article_id)
                || TextUtils.isEmpty(chapter_id)
                || TextUtils.isEmpty(stream_id)
                ){
            return;
        }

        // The score cursor is passed last; it is moved to each page's last item in Succ.
        mDetailAction.getDanmakuList(new ActionListener<List<Danmaku>>() {
            @Override
            public void Error(String errorString) {
                // 更新进度条
                mPageIndicator.setLoading(false);
                judgeEmpty();
            }

            @Override
            public void Succ(List<Danmaku> result) {
                if (result == null){
                    return;
                }

                // An empty page ends paging unless stream_ids still has an unread entry, in which
                // case the next stream is fetched instead of appending anything.
                if (result.size() == 0) {
                    if (stream_ids == null || stream_ids.isEmpty()) {
                        mPageIndicator.setEnd(true);
                    } else {
                        // Example: with three stream_ids, successive empty pages switch to indexes
                        // 0, 1 and 2 in turn, and the fourth empty page sets the end.
                        if (stream_index < stream_ids.size()) {
                            // 更换 stream_id
                            stream_id = stream_ids.get(stream_index);
                            // Paging state is cleared before the new stream's request reads the
                            // score from it.
                            mPageIndicator.clear();
                            // 获取弹幕
                            getDanmakuList(false);

                            // The index advances after the request is issued, and the return skips
                            // appending the empty result and clearing the loading flag for this
                            // call.
                            stream_index ++ ;
                            return;
                        } else {
                            mPageIndicator.setEnd(true);
                        }
                    }
                }

                // Only the first load with the score still "0" replaces the list; later pages and
                // stream switches pass false and append.
                if (isFirst && TextUtils.equals(mPageIndicator.getScore(), "0")){
                    danmakuList.clear();
                }

                // Taken before adding, so new items are inserted just before the last adapter row.
                // Example: with 11 rows positionStart is 10, and 20 results fill rows 10 to 29.
                int positionStart = mBaseListAdapter.getItemCount() - 1;

                danmakuList.addAll(result);

                // A replacing load redraws everything, since the old rows may all be gone.
                if (isFirst && TextUtils.equals(mPageIndicator.getScore(), "0")){
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(positionStart, result.size());
                }

                // The last item's score becomes the cursor for the next request; an empty page
                // keeps the previous one.
                if (result.size() > 0) {
                    mPageIndicator.setScore(result.get(result.size() - 1).getScore());
                }

                // 更新进度条
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
                render();
            }
        }, article_id, chapter_id, stream_id, mPageIndicator.getScore());
    }

    /**
     * The dialog is shown on the hosting activity's fragment manager, so it stays up after this
     * sheet is dismissed by the post click handler.
     */
    private void showSendDialog(){
        ReplyDanmakuDialog dialog = new ReplyDanmakuDialog(danmakuReplyListener);
        dialog.setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);

        // The cast requires the host activity to be a BaseActivity.
        BaseActivity context = (BaseActivity) getContext();
        if (!dialog.isAdded() && context != null){
            dialog.show(context.getSupportFragmentManager(), "danmakuSendDialog");
        }
    }

    /**
     * 判断是否显示空页面
     */
    private void judgeEmpty(){
        if (getActivity() == null){
            return;
        }
        // Decided by the local list, not the server count, so an empty first page or a failed
        // first request shows the placeholder.
        if (danmakuList.size() > 0){
            emptyPageHolder.hide();
        } else {
            emptyPageHolder.show();
            emptyPageHolder.setBottomPadding(UIUtils.dip2px(80, getActivity()));
            emptyPageHolder.setWarnMessage(getActivity().getString(R.string.send_danmaku_contact));
            emptyPageHolder.setEmptyMessage(getActivity().getString(R.string.no_danmaku));
        }
    }

    /**
     * 评论数 增加
     */
    private void addCount(int c) {
        // Non-numeric counts are left unchanged. Example: "12" with c = 3 becomes "15"; c may also
        // be negative.
        if (TextUtils.isDigitsOnly(count)) {
            int info = Integer.parseInt(count);
            info += c;
            count = String.valueOf(info);
        }
    }

    /**
     * 评论数 减少
     */
    private void minusCount(int c) {
        if (TextUtils.isDigitsOnly(count)) {
            int info = Integer.parseInt(count);
            // Subtracts only while the current value is positive. Example: "5" with c = 3 becomes
            // "2", and "0" stays "0".
            info -= info > 0 ? c : 0;
            count = String.valueOf(info);
        }
    }

    /**
     * Copies totalData into the existing reply list when there is one, keeping that list object;
     * otherwise totalData itself is stored.
     */
    private void setReply(DanmakuReplys danmakuReplys, List<Danmaku> totalData) {
        if (danmakuReplys == null || totalData == null) {
            return;
        }

        if (danmakuReplys.getReply_data() == null) {
            danmakuReplys.setReply_data(totalData);
        } else {
            danmakuReplys.getReply_data().clear();
            danmakuReplys.getReply_data().addAll(totalData);
        }
    }

    /**
     * 修改弹幕的评论信息
     */
    public void changeDanmakuStatus(List<Danmaku> totalData, int position, int dataSize, int user_liked){
        // Out-of-range positions and items without reply data are ignored, leaving count
        // untouched.
        if (position < 0 || position >= danmakuList.size() || getActivity() == null){
            return;
        }
        Like danmakuLike = danmakuList.get(position).getLike();
        DanmakuReplys danmakuReplys = danmakuList.get(position).getReplys();
        if (danmakuReplys == null){
            return;
        }

        // 更新回复数据
        setReply(danmakuReplys, totalData);

        // 更新弹幕数目
        addCount(dataSize - Integer.parseInt(danmakuReplys.getReply_count()));
        // After count has grown by the difference (reply_count "2" and dataSize 5 add 3), the
        // stored reply count becomes "5".
        danmakuReplys.setReply_count(String.valueOf(dataSize));
        mDanmakuCount.setText(String.format(getActivity().getString(R.string.danmaku_count), String.valueOf(count)));

        // The like count moves by one only when the liked flag actually changed, so passing the
        // current flag leaves the number as it is.
        if (danmakuLike.getUser_liked() != user_liked) {
            long likeCount = danmakuLike.getLiked_count();
            // 设置可见的like 数值
            danmakuLike.setUser_liked(user_liked);

            if (user_liked == 0) {
                danmakuLike.setLiked_count(likeCount - 1);
            } else {
                danmakuLike.setLiked_count(likeCount + 1);
            }
        }

        mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));

        if (changeCountListener != null){
            // Reports the new total for the current stream_id so the caller can update its own
            // display.
            changeCountListener.changeCount(stream_id, Integer.parseInt(count));
        }
    }

    /**
     * 获取在 BaseListAdapter 中对应的下标 +1
     */
    private int getBaseListPosition(int position) {
        return position + 1;
    }

    /**
     * 删除弹幕
     */
    @Override
    public void deleteDanmaku(int position, Danmaku danmaku){
        // Only the position is range-checked here; the success path finds the item again by the
        // danmaku object itself.
        if (position < 0 || position >= danmakuList.size()){
            return;
        }
        mDetailAction.deleteDanmaku(new ActionListener<String>() {
            @Override
            public void Error(String errorString) {
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), errorString), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String result) {
                if (getActivity() == null){
                    return;
                }
                // The index is looked up again, since earlier removals may have shifted it.
                int index = danmakuList.indexOf(danmaku);
                if (index < 0){
                    return;
                }
                danmakuList.remove(index);
                mBaseListAdapter.notifyItemRemoved(getBaseListPosition(index));
                // Rows after the removed one are rebound so their shifted positions reach the list
                // adapter.
                mBaseListAdapter.notifyItemRangeChanged(0, mBaseListAdapter.getItemCount());

                // Deleting a danmaku also removes its replies from the count. Example: a danmaku
                // with 2 replies lowers count by 3.
                if (danmaku.getReplys() == null) {
                    minusCount(1);
                } else {
                    minusCount(1 + Integer.parseInt(danmaku.getReplys().getReply_count()));
                }
                mDanmakuCount.setText(String.format(getActivity().getString(R.string.danmaku_count), count));

                judgeEmpty();

                if (changeCountListener != null){
                    changeCountListener.changeCount(stream_id, Integer.parseInt(count));
                }
            }
        }, danmaku.getArticle_id(), danmaku.getChapter_id(), danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    /**
     * 删除指定位置的弹幕
     */
    public void deleteComment_Comment(int floor) {
        // Lets callers that hold only a list position delete the item at that index.
        if (floor < 0 || floor >= danmakuList.size()) {
            return;
        }

        deleteDanmaku(floor, danmakuList.get(floor));
    }

    @Override
    public void danmakuReply(int position) {
        if (getActivity() == null){
            return;
        }
        if (position < 0 || position >= danmakuList.size()){
            return;
        }
        // 跳转到二级评论页，并传递弹幕位置
        SpRouter.goReplyDanmakuComment(getActivity(), article_id, chapter_id, stream_id, danmakuList.get(position).getDanmaku_id(),
                uid, "post_reply", position, DetailContances.ARTICLE_REPLY_DANMAKU);
    }

    @Override
    public void danmakuLike(int position) {
        if (getActivity() == null){
            return;
        }
        // 验证是否登录
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            // A logged-out user is sent to login and no request is made.
            SpRouter.goLogin(getActivity());
            return;
        }

        // The range check comes after the login check, so a logged-out user is sent to login even
        // for a bad position.
        if (position < 0 || position >= danmakuList.size()){
            return;
        }
        mDetailAction.doDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String errorString) {
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), errorString), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String result) {
                // On success the like is applied locally, count plus one and flag set to 1, at the
                // position captured when the request was made.
                long liked_count = danmakuList.get(position).getLike().getLiked_count();
                danmakuList.get(position).getLike().setLiked_count(liked_count + 1);
                danmakuList.get(position).getLike().setUser_liked(1);
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));
            }
        }, article_id, chapter_id, stream_id, danmakuList.get(position).getDanmaku_id());
    }


    @Override
    public void danmakuUnLike(int position) {
        if (getActivity() == null){
            return;
        }

        // 验证是否登录
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());
            return;
        }

        if (position < 0 || position >= danmakuList.size()){
            return;
        }
        mDetailAction.unDoDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String errorString) {
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), errorString), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String result) {
                // On success the like is removed locally, count minus one and flag set to 0, at
                // the position captured when the request was made.
                long liked_count = danmakuList.get(position).getLike().getLiked_count();
                danmakuList.get(position).getLike().setLiked_count(liked_count - 1);
                danmakuList.get(position).getLike().setUser_liked(0);
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));
            }
        }, article_id, chapter_id, stream_id, danmakuList.get(position).getDanmaku_id());
    }

    /**
     * Optional; while it is null, count changes are not reported anywhere.
     */
    public void setChangeCountListener(DanmakuChangeCountListener changeCountListener) {
        this.changeCountListener = changeCountListener;
    }

    /**
     * Read when showSendDialog creates ReplyDanmakuDialog, so it should be set before the post
     * button is used.
     */
    public void setDanmakuReplyListener(DanmakuReplyListener danmakuReplyListener) {
        this.danmakuReplyListener = danmakuReplyListener;
    }
}
