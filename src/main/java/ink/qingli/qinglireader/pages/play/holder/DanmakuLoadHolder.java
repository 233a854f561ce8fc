/*
 * Links a play page's danmaku layer with its send button, count badges and two dialogs. A map of
 * counts per stream is filled from the pools fetched for the current article and chapter. Each
 * change rewrites every registered badge with the count for the current stream_id, and hides the
 * badge when that count is zero. Changes come from a successful send or from a count reported back
 * by the list dialog. Callers must set article_id and chapter_id before getDanmakuPool or a send.
 * setStreamDanmaku chooses which stream's count the badges read and forwards it to the inner
 * DanmakuHolder.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.comment.dialog.ReplyDanmakuDialog;
import ink.qingli.qinglireader.pages.danmaku.holder.DanmakuHolder;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.play.fragment.DanmakuDialogFragment;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DanmakuLoadHolder extends BaseHolder implements DanmakuReplyListener {

    /**
     * Badge components whose comment-number views show the count and open the list dialog when
     * tapped.
     */
    private BaseContentComponents[] mDanmakuOutterCount;
    private DanmakuHolder danmakuHolder;
    private TextView mDanmakuButton;
    private Context mContext;
    private String uid;
    private String article_id;
    private String stream_id;
    private String chapter_id;
    private String content;

    private DetailAction mDetailAction;
    /**
     * Danmaku count per stream id, read through getDanmakuCount for the current stream_id.
     */
    private Map<String, Integer> danmakuCountMap = new HashMap<>();
    /**
     * Total across all pools from the latest fetch. It is reset to 0 when each fetch starts.
     */
    private long count;

    public DanmakuLoadHolder(View itemView, Context context, String uid) {
        super(itemView);
        mContext = context;
        this.uid = uid;
        // No components are registered yet at construction, so this adds no listeners.
        // initDanmakuNum runs it again once they are set.
        initDanmakuCountAction();
        danmakuHolder = new DanmakuHolder(itemView, mContext);
        mDetailAction = new DetailAction(context);
    }

    public long getCount(){
        return count;
    }

    /**
     * Returns the current stream's count plus one without storing it. A missing or null entry
     * gives 1. For example, with {s1:4} and stream s1 it returns 5.
     */
    private int addCount(){
        int res = 1;
        if(danmakuCountMap.containsKey(stream_id)){
            Integer count = danmakuCountMap.get(stream_id);
            if(count != null){
                res = count + 1;
            }
        }
        return res;
    }

    /**
     * Returns the current stream's count minus one and never goes below 0. A missing entry gives
     * 0.
     */
    private int minusCount(){
        int res = 0;
        if(danmakuCountMap.containsKey(stream_id)){
            Integer count = danmakuCountMap.get(stream_id);
            if(count != null && count > 0){
                res = count - 1;
            }
        }
        return res;
    }

    /**
     * Returns the count as a string, or "0" when the stream has no entry. Callers compare this
     * with "0" to decide whether a badge is hidden.
     */
    private String getDanmakuCount(){
        String res = "0";
        if(danmakuCountMap.containsKey(stream_id)){
            Integer count = danmakuCountMap.get(stream_id);
            if(count != null){
                res = String.valueOf(count);
            }
        }
        return res;
    }

    private void initAction() {
        // Each tap logs a play_danmu event, adding article_id only when it is set, and then opens
        // the send dialog.
        mDanmakuButton.setOnClickListener(ov -> {
            Properties properties = new Properties();
            if (!TextUtils.isEmpty(article_id)) {
                properties.setProperty("article_id", article_id);
            }
            SendStatsWrapper.trackCustomKVEvent(mContext, "play_danmu", CommonProperties.getCommonProperties(mContext, properties));
            showSendDialog();
        });
    }

    private void initDanmakuCountAction(){
        if(mDanmakuOutterCount != null) {
            for (BaseContentComponents component : mDanmakuOutterCount) {
                if(component == null || component.getmCommentNum() == null){
                    continue;
                }
                TextView view = component.getmCommentNum();
                view.setOnClickListener(v -> {
                    showDanmakuList();
                });
            }
        }
    }

    void showSendDialog(){
        final ReplyDanmakuDialog ucsModalDialog =
                new ReplyDanmakuDialog(this);
        ucsModalDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        // The item view's context must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) itemView.getContext();
        if(!ucsModalDialog.isAdded() && activity != null && !activity.isFinishing()){
            ucsModalDialog.show(activity.getSupportFragmentManager(), "danmakuSendDialog");
        }
    }

    @Override
    public void sendDanmaku(String content) {
        // When article, chapter or stream id is empty, postNewDanmaku returns without calling this
        // listener, so a send then changes nothing.
        postNewDanmaku(content, new ActionListener<Danmaku>() {
            @Override
            public void Succ(Danmaku data) {
	            if(!(getDanmakuHolder() != null && data != null)){
		            return;
	            }
	            // The new text is shown on screen at once from the server's reply, without a fresh
	            // pool fetch.
	            getDanmakuHolder().addDanmaku(data.getContent());
	            // The stored count goes up only when badges are registered. Without them, the map
	            // is left as it was.
	            if(mDanmakuOutterCount != null && danmakuCountMap != null){
		            danmakuCountMap.put(stream_id, addCount());
		            for(BaseContentComponents component : mDanmakuOutterCount) {
			            if (component == null || component.getmCommentNum() == null) {
				            continue;
			            }
			            TextView view = component.getmCommentNum();
			            if (TextUtils.equals(getDanmakuCount(), "0")) {
				            view.setVisibility(View.GONE);
			            } else {
				            view.setVisibility(View.VISIBLE);
				            view.setText(getDanmakuCount());
			            }
		            }
	            }
            }

            @Override
            public void Error(String msg) {
	            // Skips the toast when the activity is finishing. The context must be an Activity.
	            if( ((Activity)itemView.getContext()).isFinishing())
		            return;
	            Toast.makeText(itemView.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getDanmakuPool() {
        if (TextUtils.isEmpty(article_id) || TextUtils.isEmpty(chapter_id)) {
            return;
        }
        // The total is reset before the request, and the success callback adds to it.
        count = 0;
        mDetailAction.getDanmakuPool(new ActionListener<List<DanmakuPool>>() {
            @Override
            public void Succ(List<DanmakuPool> data) {
                if (data != null) {
                    for (DanmakuPool danmakuPool : data) {
                        // Example: pools s1:3 and s2:5 give a map of {s1:3, s2:5} and a total of
                        // 8. A repeated stream id overwrites its map entry, but both values are
                        // still added to the total.
                        danmakuCountMap.put(danmakuPool.getStream_id(), danmakuPool.getDanmaku_count());
                        count += danmakuPool.getDanmaku_count();
                    }
                    if (danmakuHolder != null) {
                        danmakuHolder.setDanmakuPools(data);
                    }

                    updateDanmakuCountView();
                    // Re-applies the current stream_id so the inner holder is pointed at it again
                    // after the pools are replaced.
                    setStreamDanmaku(stream_id);
                }
            }
            // Fetch errors are ignored, so the badges keep their previous values.
            @Override
            public void Error(String msg) {
            }
        }, article_id, chapter_id);
    }

    public void postNewDanmaku(String content, ActionListener<Danmaku> listener) {
        // Sending needs all three ids. Unlike the pool fetch, it also needs stream_id.
        if (TextUtils.isEmpty(article_id) || TextUtils.isEmpty(chapter_id)
                || TextUtils.isEmpty(stream_id)) {
            return;
        }

        Properties properties = new Properties();
        properties.setProperty("article_id", article_id);
        properties.setProperty("mode", "bangumi");
        // The send_danmu event is logged before the request, so it is recorded even when the post
        // fails.
        SendStatsWrapper.trackCustomKVEvent(mContext, "send_danmu", CommonProperties.getCommonProperties(mContext, properties));

        mDetailAction.newDanmaku(listener, article_id, chapter_id, stream_id,
                content);
    }

    public void updateDanmakuCountView(){
        if(mDanmakuOutterCount != null) {
            for (BaseContentComponents component : mDanmakuOutterCount) {
                if(component == null || component.getmCommentNum() == null){
                    continue;
                }
                TextView view = component.getmCommentNum();
                if(TextUtils.equals(getDanmakuCount(), "0")){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(getDanmakuCount());
                }
            }
        }
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * Changes which count the badges read but does not redraw them. Call updateDanmakuCountView
     * afterwards to refresh the badges.
     */
    public void setStreamDanmaku(String stream_id) {
        this.stream_id = stream_id;
        if (danmakuHolder != null) {
            danmakuHolder.setStream(stream_id);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Replaces the badge components and attaches the tap-to-open-list handler to each one.
     */
    public void initDanmakuNum(BaseContentComponents[] components){
        mDanmakuOutterCount = components;
        initDanmakuCountAction();
    }

    public void setDanmakuButton(View view) {
        // The view must be a TextView, or this cast throws.
        mDanmakuButton = (TextView) view;
        initAction();
    }

    public void setDanmakuTrans(int trans) {
        danmakuHolder.setDankakuTrans(trans);
    }

    public DanmakuHolder getDanmakuHolder() {
        return danmakuHolder;
    }

    public void pauseDanmaku() {
        if (danmakuHolder == null) {
            return;
        }
        danmakuHolder.pauseDanmaku();
    }

    public void resumeDanmaku() {
        if (danmakuHolder == null) {
            return;
        }
        danmakuHolder.resumeDanmaku();
    }

    public void releaseDanmaku() {
        if (danmakuHolder == null) {
            return;
        }
        danmakuHolder.releaseDanmaku();
    }

    public void clearDanmaku() {
        if (danmakuHolder == null) {
            return;
        }
        danmakuHolder.clearDanmaku();
    }

    public void hideSendDialog(){
        FragmentManager fragmentManager = ((BaseActivity) itemView.getContext()).getSupportFragmentManager();
        // Looks up the dialog by the same tag showSendDialog uses, so it closes only a dialog
        // opened there.
        if(fragmentManager.findFragmentByTag("danmakuSendDialog") instanceof ReplyDanmakuDialog){
            BottomSheetDialogFragment dialog = (ReplyDanmakuDialog) fragmentManager.findFragmentByTag("danmakuSendDialog");
            if(dialog != null){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void showDanmakuList() {
        showDanmakuDialog();
    };

    /**
     * Passes the current ids, content, uid and count string as arguments. applyDanmakuCount is
     * registered so that count changes made in the list flow back to the badges.
     */
    public void showDanmakuDialog() {
        DanmakuDialogFragment fragment = new DanmakuDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putString("chapter_id", chapter_id);
        bundle.putString("stream_id", stream_id);
        bundle.putString("content", content);
        bundle.putString("uid", uid);
        bundle.putString("danmaku_count", getDanmakuCount());
        fragment.setChangeCountListener(this::applyDanmakuCount);
        fragment.setDanmakuReplyListener(this);
        fragment.setArguments(bundle);

        BaseActivity activity = (BaseActivity) itemView.getContext();
        if (!fragment.isAdded() && activity != null && !activity.isFinishing()) {
            fragment.show(  ((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "danmakuDialogFragment");
        }
    }

    /**
     * Stores the count under pool_id, which can differ from stream_id. The badges still show the
     * current stream's value, so they change only when pool_id is that stream.
     */
    void applyDanmakuCount(String pool_id, int count){
        if(mDanmakuOutterCount == null || danmakuCountMap == null){
            return;
        }
        danmakuCountMap.put(pool_id, count);
        for(BaseContentComponents component : mDanmakuOutterCount){
            if(component == null || component.getmCommentNum() == null){
                continue;
            }
            TextView textView = component.getmCommentNum();
            if(TextUtils.equals(getDanmakuCount(), "0")){
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(getDanmakuCount());
            }
        }
    }
}
