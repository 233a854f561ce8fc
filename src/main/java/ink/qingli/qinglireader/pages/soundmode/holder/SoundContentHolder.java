/*
 * Binds the sound-mode player screen (cover, title, chapter link, play/pause, previous/next
 * buttons and a progress seek bar) and turns user actions into broadcasts on the
 * "services_sound_control" action, each tagged with an integer "type" extra and, for seeks, an
 * "index" extra. Outside code pushes state back in through renderDetail, renderChapter,
 * renderMaxProgress, renderProgress, play and pause, and must call renderAction to attach the
 * click and seek listeners. The play button's selected flag is the only record of play state:
 * play() sets it, pause() clears it, and handlePlayClick reads it to pick a broadcast. The
 * ArticleDetail stored by renderDetail is read by the mode-change click and the chapter link.
 */
package ink.qingli.qinglireader.pages.soundmode.holder;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.fragment.ChangeModeBottomFragment;
import ink.qingli.qinglireader.pages.play.listener.SimpleSeekBarListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.services.ServicesStatusUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class SoundContentHolder extends BaseHolder {

    public SoundContentHolder(View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.sound_cover);
        mTitle = itemView.findViewById(R.id.sound_title);
        mChapter = itemView.findViewById(R.id.sound_go_detail);
        mPre = itemView.findViewById(R.id.sound_pre);
        mNext = itemView.findViewById(R.id.sound_next);
        mPause = itemView.findViewById(R.id.sound_play);
        mSeekBar = itemView.findViewById(R.id.sound_seek_bar);
        mStartIndex = itemView.findViewById(R.id.start_index);
        mEndIndex = itemView.findViewById(R.id.end_index);
        mModeChange = itemView.findViewById(R.id.mode_change);
        mProgress = itemView.findViewById(R.id.progress_info);

        // Enabling the drawing cache lets getBitmap read the cover's rendered pixels through
        // getDrawingCache.
        mCover.setDrawingCacheEnabled(true);
        // Runs once at construction: schedules the tab to slide mostly off screen and attaches its
        // click listener.
        minModeChange();
    }

    /**
     * Sends the intent directly, unlike the pause and play builders, which only return theirs;
     * used by the next button.
     */
    private void createNextBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22356);

        itemView.getContext().sendBroadcast(intent);
    }

    /**
     * Only builds the intent; sendPauseBroadCast does the sending.
     */
    private Intent createPauseBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22358);

        return intent;
    }

    private Intent createPlayBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22359);

        return intent;
    }

    /**
     * Used by the previous button through sendPreviewFromClick.
     */
    private void createPreviewBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22357);

        itemView.getContext().sendBroadcast(intent);
    }

    /**
     * 按屏幕高度（以 1920 为基准）缩小封面尺寸
     */
    private Runnable resizeCover = new Runnable() {
        // The base size is captured from the first measured size and kept across runs, so later
        // posts scale from the original size instead of shrinking an already scaled cover again.
        private int baseWidth;
        private int baseHeight;

        @Override
        public void run() {
            if (baseWidth == 0 || baseHeight == 0) {
                baseHeight = mCover.getMeasuredHeight();
                baseWidth = mCover.getMeasuredWidth();
            }
            int height = baseHeight;
            int width = baseWidth;

            // The float cast keeps the division fractional, and the result is capped at 1. For
            // example, a 1280 px tall screen gives about 0.667, so a 600x900 cover becomes
            // 400x600, while any screen 1920 px or taller leaves it unchanged.
            float scale = Math.min(1.f, (float) ScreenUtil.getScreenHeight(itemView.getContext()) / 1920);

            // These are new FrameLayout params, so the cover's parent must be a FrameLayout, and
            // any margins or gravity set earlier are replaced.
            FrameLayout.LayoutParams layoutParams1 =
                    new FrameLayout.LayoutParams((int) ((float) width * scale), (int) ((float) height * scale));

            mCover.setLayoutParams(layoutParams1);
        }
    };

    private Runnable animModeChangeHidden = new Runnable() {
        @Override
        public void run() {
            // Slides the tab right by its measured width minus 32 dp, so a 32 dp strip stays
            // visible; for example, a 120 dp wide tab moves 88 dp.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    mModeChange,
                    "translationX",
                    mModeChange.getMeasuredWidth() - UIUtils.dip2px(32, itemView.getContext()));
            objectAnimator.start();
        }
    };

    private View.OnClickListener showChangeModeFragment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChangeModeBottomFragment changeModeBottomFragment = new ChangeModeBottomFragment();
            Bundle bundle = new Bundle();
            // articleDetail is stored by renderDetail; until then the click does nothing.
            if (articleDetail == null) {
                return;
            }
            bundle.putString("article_id", articleDetail.getArticle_id());
            changeModeBottomFragment.setArguments(bundle);
            if (!changeModeBottomFragment.isAdded()) {
                // The context is cast to BaseActivity, so this holder must live inside one.
                changeModeBottomFragment.show(
                        ((BaseActivity) itemView.getContext()).getSupportFragmentManager(),
                        "changeModeBottomFragment"
                );
            }
        }
    };

    private void minModeChange() {
        // A translationX of 0 means the tab is still at rest, so the hide is scheduled only when
        // it has not already been slid.
        if (mModeChange.getTranslationX() == 0) {
            mModeChange.postDelayed(animModeChangeHidden, 3000);
        }
        mModeChange.setOnClickListener(showChangeModeFragment);
    }

    /**
     * Opens the detail page for the article stored by renderDetail; the listener is attached only
     * in renderChapter.
     */
    private void openChapterDetail(View view) {
        SpRouter.goDetail(
                itemView.getContext(),
                articleDetail.getArticle_id());
    }

    private void sendNextFromClick(View view) {
        createNextBroadCast();
    }

    private void sendPreviewFromClick(View view) {
        createPreviewBroadCast();
    }

    public void handlePlayClick(View.OnClickListener loginClick,  View view) {
        // Checks by class name whether the playback service is running; if it is not, the caller's
        // listener handles the tap and no broadcast is sent.
        boolean isPlayerServiceRunning =
                ServicesStatusUtil.isServiceRunning("ink.qingli.qinglireader.pages.play.services.PlayBackServices", itemView.getContext());

        if (!isPlayerServiceRunning) {
            loginClick.onClick(view);
        } else {
            // Selected means playing (set by play()), so a tap while playing sends pause and
            // otherwise sends play; the icon itself changes only when play() or pause() is called
            // from outside.
            if (mPause.isSelected()) {
               sendPauseBroadCast();
            } else {
               sendPlayBroadCast();
            }
        }
    }

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mChapter;
    private ImageView mPre;
    private ImageView mNext;
    private ImageView mPause;
    // 当前正文进度
    private AppCompatSeekBar mSeekBar;

    // 第一个正文索引
    private TextView mStartIndex;

    // 最后一个正文索引
    private TextView mEndIndex;

    /**
     * The tab that opens the mode chooser; animModeChangeHidden slides it partly off screen.
     */
    private View mModeChange;

    private TextView mProgress;

    /**
     * Null until renderDetail stores a non-null detail.
     */
    private ArticleDetail articleDetail;

    public void renderDetail(ArticleDetail articleDetail) {
        // A null detail leaves everything already shown untouched.
        if (articleDetail == null) {
            return;
        }

        this.articleDetail = articleDetail;

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
            // Posted so it runs after layout; before the cover is measured, its measured width and
            // height are 0.
            mCover.post(resizeCover);
        }

        mTitle.setText(articleDetail.getTitle());
        // Top padding equal to the status bar height keeps the tab's content below the status bar.
        mModeChange.setPadding(0,
                ScreenUtil.getStatusBarHeight(itemView.getContext()),
                0,
                0);
    }

    public Bitmap getBitmap() {
        return mCover.getDrawingCache();
    }

    public void renderAction(View.OnClickListener loginClick) {
        mPause.setOnClickListener(view -> handlePlayClick(loginClick, view));
        mNext.setOnClickListener(this::sendNextFromClick);
        mPre.setOnClickListener(this::sendPreviewFromClick);
        mSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);

                // Only drags show the overlay; renderProgress also fires this callback, but with
                // fromUser false. The text is 1-based, so progress 0 with max 9 reads "1" and
                // "10".
                if (fromUser) {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setText(String.format(itemView.getContext().getString(R.string.progress_formart),
                            String.valueOf(seekBar.getProgress() + 1),
                            String.valueOf(seekBar.getMax() + 1)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag is bracketed by two broadcasts: type 22404 when the touch starts and the
                // seek index when it ends.
                sendPauseHolderBroadCast();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is broadcast, not each intermediate step.
                sendSeekBroadCast(seekBar.getProgress());

                mProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void sendSeekBroadCast(int index) {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22401);
        // The index is the seek bar's 0-based progress.
        intent.putExtra("index", index);

        itemView.getContext().sendBroadcast(intent);
    }

    public void sendPauseHolderBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22404);

        itemView.getContext().sendBroadcast(intent);
    }

    /**
     * The labels are 1-based while the bar is 0-based: a max of 49 gives 50 positions, labelled 1
     * to 50.
     */
    public void renderMaxProgress(int max) {
        mStartIndex.setText("1");

        mSeekBar.setMax(max);

        mEndIndex.setText(String.valueOf(max + 1));
    }

    public void renderProgress(int progress) {
        // Programmatic updates reach onProgressChanged with fromUser false, so the overlay stays
        // hidden.
        mSeekBar.setProgress(progress);
    }

    public void renderChapter(Chapter chapter) {
        // A null chapter leaves both the text and the click listener as they were.
        if (chapter != null) {
            mChapter.setText(chapter.getName());
            mChapter.setOnClickListener(this::openChapterDetail);
        }
    }

    public void play() {
        // Marks the button as selected so that the next tap sends the pause broadcast.
        mPause.setSelected(true);
        mPause.setImageResource(R.mipmap.icon_pause_sound_mode);
    }

    public void pause() {
        mPause.setSelected(false);
        mPause.setImageResource(R.mipmap.icon_play_sound_mode);
    }

    public void sendPauseBroadCast() {
        itemView.getContext().sendBroadcast(createPauseBroadCast());
    }

    public void sendPlayBroadCast() {
        itemView.getContext().sendBroadcast(createPlayBroadCast());
    }
}
