/*
 * Previews a chapter in a native player run by OrderManager and keeps a seek bar in step with the
 * stream being played. setData stores a target stream id and fetches the chapter's play data
 * through PlayAction. On success the manager is re-initialised, and the bar's range and position
 * are rebuilt from the manager's clear data. Dragging the bar shows a fading position label and,
 * on release, jumps the manager to the stream at that position. The OrderListener callbacks
 * loadSucc and nowStream move the bar as playback advances, and stream_id is the cursor that all
 * of these paths read and write.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.SenceSoundData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.listener.OrderListener;
import ink.qingli.nativeplay.manager.OrderManager;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.play.action.PlayAction;

import java.util.ArrayList;
import java.util.List;

public class PreviewFragment extends BaseFragment implements OrderListener {
    private AppCompatSeekBar mSeekbar;
    private TextView mSeekInfo;
    private FrameLayout mContainer; // 容纳播放器的容器
    private OrderManager orderManager;
    private PlayAction playAction; // 请求播放数据的action
    /**
     * Last known stream id. It is stored before the fetch returns so that setMaxProgress and
     * loadSucc can position to it later.
     */
    private String stream_id;

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        playAction = new PlayAction(getActivity());
        mContainer = view.findViewById(R.id.web_container);
        // The manager renders into the web_container frame and reports back through this
        // fragment's OrderListener methods.
        orderManager = new OrderManager(mContainer, this);
        mSeekbar = view.findViewById(R.id.seek_bar);
        mSeekInfo = view.findViewById(R.id.progress_info);
        renderProgressBar();
    }

    private void renderProgressBar() {
        if (mSeekbar == null || mSeekInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The themed getDrawable overload exists from API 23 (M); older devices keep the layout's
        // own progress drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mSeekbar.setProgressDrawable(
                    getActivity().getResources().getDrawable(R.drawable.layer_seekbar_bar_white,
                            getActivity().getTheme()));
        }
    }

    @Override
    public void initAction() {
        // Tapping the player area starts playback, via FragmentClickListener code 1 and then
        // onPlayClick.
        mContainer.setOnClickListener(new FragmentClickListener(this, 1));

        // 设置seek_bar事件
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeProgressInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showProgressInfo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The jump happens only on release, not on every progress change, so a drag across
                // several positions causes one setStreamId call.
                hideProgressInfo();
                if (orderManager != null) {
                    // Progress is used directly as an index into getClearDatas(); an index out of
                    // range gives "".
                    orderManager.setStreamId(getStreamProgressId(seekBar.getProgress()));
                }
            }
        });
    }

    // 供点击监听调用
    public static void onPlayClick(PreviewFragment fragment, View view) {
        fragment.playOrder(view);
    }

    private void playOrder(View view) {
        if (orderManager != null) {
            orderManager.play();
        }
    }

    // 根据stream_id 设置orderManager play 的数据
    public void setData(String chapter_id, String stream_id) {
        initPlay(chapter_id, stream_id);
    }

    // 初始化播放数据
    private void initPlay(String chapter_id, String stream_id) {
        this.stream_id = stream_id;
        // Before initUI has run, playAction is null, so only stream_id is stored and no fetch is
        // made.
        if (playAction == null) {
            return;
        }
        playAction.getPreviewStreamPlay(chapter_id, new ActionListener<StreamPlay>() {
            @Override
            public void Succ(StreamPlay data) {
                // Order matters: reset and init the manager, zero the bar, then rebuild the max,
                // which also re-seeks to the stored stream_id.
                orderManager.reset();
                orderManager.init(data, 0);
                reZeroProgress();
                setMaxProgress();
            }

            @Override
            public void Error(String msg) {

            }
        });
    }

    private void reZeroProgress() {
        if (mSeekbar == null) {
            return;
        }
        mSeekbar.setProgress(0);
    }

    // 只统计具备stream_id的数据
    private void setMaxProgress() {
        if (orderManager == null || orderManager.getClearDatas() == null) {
            return;
        }

        List<PlayData> playDatas = new ArrayList<>();
        for (PlayData playData : orderManager.getClearDatas()) {
            if (TextUtils.isEmpty(playData.getStream_id())) {
                continue;
            }
            playDatas.add(playData);
        }

        // Example: 5 clear entries, 4 of them with a stream id, give max 3, so positions run 0..3.
        // With no such entries the previous max is kept.
        if (playDatas.size() > 0) {
            mSeekbar.setMax(playDatas.size() - 1);
        }
        setProgress(stream_id);
    }

    /**
     * Records the target, then finds the first clear-data index whose stream id equals it,
     * counting entries with or without ids. If nothing matches, the loop ends at size() and the
     * bar moves only when that index is within max. Example: size 5, max 3 and no match give
     * target 5, so progress is left unchanged.
     */
    public void setProgress(String targetStreamId) {
        stream_id = targetStreamId;
        if (orderManager == null || orderManager.getClearDatas() == null) {
            return;
        }

        List<PlayData> playDatas = orderManager.getClearDatas();
        int target = 0;
        for (; target < playDatas.size(); target++) {
            if (TextUtils.equals(playDatas.get(target).getStream_id(), targetStreamId)) {
                break;
            }
        }
        if (target <= mSeekbar.getMax()) {
            mSeekbar.setProgress(target);
        }
    }

    /**
     * Returns "" when there is no data or progress is outside 0..size-1. The entry's own stream id
     * may also be empty.
     */
    private String getStreamProgressId(int progress) {
        if (orderManager == null || orderManager.getClearDatas() == null) {
            return "";
        }

        if (progress < 0 || progress >= orderManager.getClearDatas().size()) {
            return "";
        }
        return orderManager.getClearDatas().get(progress).getStream_id();
    }

    private void showProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }
        // The listener is cleared before cancel because cancelling a running fade fires
        // onAnimationEnd. That handler would otherwise set the label GONE just after it is shown.
        mSeekInfo.animate().setListener(null).cancel();
        mSeekInfo.setVisibility(View.VISIBLE);
        mSeekInfo.setAlpha(1.0f);
        // The label is one-based: progress 0 with max 3 is formatted with "1" and "4".
        mSeekInfo.setText(String.format(getString(R.string.progress_formart), String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));
    }

    /**
     * Runs on every progress change, including setProgress calls from code, and has no null
     * checks, so it depends on initUI having found both views.
     */
    private void changeProgressInfo() {
        mSeekInfo.setText(String.format(getString(R.string.progress_formart), String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));
    }

    private void hideProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }
        // Fades out over 200 ms and only then sets GONE. showProgressInfo cancels this if the bar
        // is grabbed again mid-fade.
        mSeekInfo.animate().alpha(0)
                .setDuration(200)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSeekInfo.setVisibility(View.GONE);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before initAction, which attaches listeners to the mContainer and
        // mSeekbar found there.
        View view = inflater.inflate(R.layout.fragment_preview_native, container, false);
        initUI(view);
        initAction();
        return view;
    }


    @Override
    public void text(String text) {

    }

    @Override
    public void loadSucc() {
        // Skipped when no target stream was given.
        if (!TextUtils.isEmpty(stream_id)) {
            // 加载完成时定位
            orderManager.setStreamId(stream_id);
        }
    }

    @Override
    public void playBgmBackground(SenceSoundData soundData) {

    }

    @Override
    public void chapterEnd() {

    }

    @Override
    public void nowStream(PlayData data) {
        // Entries without a stream id do not move the bar, so it stays on the last identified
        // stream.
        if (!TextUtils.isEmpty(data.getStream_id())) {
            stream_id = data.getStream_id();
            setProgress(stream_id);
        }
    }
}
