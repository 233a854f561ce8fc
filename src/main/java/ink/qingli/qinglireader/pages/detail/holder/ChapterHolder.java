/*
 * Binds one chapter row in a chapter list: name, read or unread colour, lock or paid badge, and a
 * highlight for the reader's current position. The position comes from the article's saved
 * progress when present, otherwise from recommendIndex. Clicks go to the supplied OnChapterClick
 * if there is one; otherwise the holder itself opens playback, sending logged-out users to login
 * first for paid chapters. The holder is recycled, so render resets location, background and
 * badges before applying this chapter's state.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.listener.OnChapterClick;

public class ChapterHolder extends RecyclerView.ViewHolder {

    private TextView mChapter;
    private ImageView mLocation;
    private ImageView mChapterLock;
    private TextView mChapterPaid;
    private Context mContext;

    public ChapterHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mChapter = itemView.findViewById(R.id.detail_chapter_title);
        mChapterLock = itemView.findViewById(R.id.chapter_lock);
        mChapterPaid = itemView.findViewById(R.id.chapter_paid);
        mLocation = itemView.findViewById(R.id.chapter_location);
    }

    public void render(Chapter chapter, ArticleDetail articleDetail, String uid,
                       OnChapterClick chapterClick, String recommendIndex) {
        // An empty name or missing context leaves the row with whatever the previous bind set,
        // including its click listener.
        if (TextUtils.isEmpty(chapter.getName()) || mContext == null) {
            return;
        }
        mLocation.setVisibility(View.GONE);
        itemView.setBackground(null);
        mChapter.setText(chapter.getName());
        // Only values 1 (read, gray) and 0 (unread, black) change the colour; any other value
        // keeps the colour from the previous bind.
        if (chapter.getUser_readed() == 1) {
            mChapter.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else if (chapter.getUser_readed() == 0) {
            mChapter.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }

        // Pay status 1 marks a paid chapter: unpaid users see the lock, paying users the paid
        // badge. Free chapters show neither.
        if (chapter.getPay_status() == 1) {
            if (chapter.getUser_paid() == 0) {
                mChapterLock.setVisibility(View.VISIBLE);
                mChapterPaid.setVisibility(View.GONE);
            } else {
                mChapterLock.setVisibility(View.GONE);
                mChapterPaid.setVisibility(View.VISIBLE);
            }
        } else {
            mChapterLock.setVisibility(View.GONE);
            mChapterPaid.setVisibility(View.GONE);
        }

        // Without the article the row still shows name and badges, but no click listener is
        // attached and no position highlight is applied.
        if (articleDetail == null) {
            return;
        }

        itemView.setOnClickListener(v -> handleClick(ChapterHolder.this, chapterClick, chapter, articleDetail, v));

        // Saved progress takes priority; recommendIndex is only consulted when the article has no
        // progress at all.
        if (articleDetail.getProgress() != null) {
            if (TextUtils.equals(articleDetail.getProgress().getChapter_id(), chapter.getChapter_id())) {
                mChapter.setTextColor(mContext.getResources().getColor(R.color.colorNextPrimary));
                itemView.setBackgroundResource(R.drawable.shape_pink_theme_12_radius);
                mLocation.setVisibility(View.VISIBLE);
                mChapterLock.setVisibility(View.GONE);
                mChapterPaid.setVisibility(View.GONE);
                // For the chapter the reader is on, a paid chapter still marked unpaid is flagged
                // as paid on the Chapter model itself, unless the current uid equals the article's
                // uid. The change stays on the shared object and affects later binds and the click
                // path.
                if (chapter.getPay_status() == 1 && chapter.getUser_paid() == 0 && !TextUtils.equals(uid, articleDetail.getUid())) {
                    chapter.setUser_paid(1);
                }
            }
        } else {
            // Same highlight as the progress branch, but driven by the recommended chapter id, and
            // the model is not modified.
            if (TextUtils.equals(recommendIndex, chapter.getChapter_id())) {
                mChapter.setTextColor(mContext.getResources().getColor(R.color.colorNextPrimary));
                mLocation.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.shape_pink_theme_12_radius);
                mChapterLock.setVisibility(View.GONE);
                mChapterPaid.setVisibility(View.GONE);

            }
        }
    }

    private void handleChapterClick(OnChapterClick chapterClick, Chapter chapter, ArticleDetail articleDetail, View v) {
        if (chapterClick == null) {
            // With no external handler, paid chapters require a login check through SessionStore
            // before playback; free chapters open playback directly. Both playback calls pass the
            // same source and code arguments.
            if (chapter.getPay_status() == 1) {
                if (SessionStore.getInstance().isLogin(itemView.getContext())) {
                    SpRouter.goPlay(mContext, articleDetail.getArticle_id(), chapter.getChapter_id(), "",
                            "chapter", 3453);
                } else {
                    SpRouter.goLogin(mContext);
                }
            } else {
                SpRouter.goPlay(mContext, articleDetail.getArticle_id(), chapter.getChapter_id(), "",
                        "chapter", 3453);
            }
        } else {
            // An external handler replaces all built-in routing, including the login check.
            chapterClick.onClick(chapter.getChapter_id(), chapter);
        }
    }

    public static void handleClick(ChapterHolder holder, OnChapterClick chapterClick, Chapter chapter, ArticleDetail articleDetail, View v) {
        holder.handleChapterClick(chapterClick, chapter, articleDetail, v);
    }
}
