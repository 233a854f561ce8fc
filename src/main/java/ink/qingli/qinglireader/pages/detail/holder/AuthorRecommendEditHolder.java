/*
 * Binds one editable author-recommendation slot: a cover, a title, an intro EditText and a "plus"
 * placeholder for empty slots. render stores the article id in the intro's tag, and get reads that
 * tag back, so get only yields data after render has bound an article. Tapping the cover opens the
 * search-selection screen for this slot's index, and long presses go to the listener passed to the
 * constructor.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommendEditor;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.pages.detail.AuthorRecommendEditActivitiy;

public class AuthorRecommendEditHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private EditText mIntro;
    private TextView mTitle;
    /**
     * Supplied by the owner and attached to every cover on each render, so all slots share one
     * long-press handler.
     */
    private View.OnLongClickListener onLongClickListener;
    private View mPlus;

    public AuthorRecommendEditHolder(@NonNull View itemView, View.OnLongClickListener onLongClickListener) {
        super(itemView);

        this.onLongClickListener = onLongClickListener;
        mCover = itemView.findViewById(R.id.recommend_cover);
        mIntro = itemView.findViewById(R.id.recommend_intro);
        mTitle = itemView.findViewById(R.id.recommend_title);
        mPlus = itemView.findViewById(R.id.recommend_plus);
    }


    private void onCoverClick(int index, View v){
        // Passes the slot index and the edit activity's GO_SELECTED code, so the chosen article
        // can be matched back to this slot.
        SpRouter.goSearchSelected(itemView.getContext(), index, AuthorRecommendEditActivitiy.GO_SELECTED);
    }

    public static void handleCoverClick(AuthorRecommendEditHolder holder, int index, View v) {
        holder.onCoverClick(index, v);
    }

    /**
     * Returns null when no article id is tagged, which happens when render was never called or saw
     * a null article detail, so callers must skip null entries. Otherwise the current, possibly
     * user-edited, intro text is paired with that id.
     */
    public AuthorRecommendEditor get() {
        AuthorRecommendEditor editor = new AuthorRecommendEditor();
        if (mIntro.getTag() != null && !TextUtils.isEmpty(mIntro.getTag().toString())) {
            editor.setRecommend_id(mIntro.getTag().toString());
            editor.setRecommend_text(mIntro.getText().toString());
            return editor;
        }
        return null;
    }

    public void render(AuthorRecommend data, int index) {
        if (data == null)
            return;
        // The cover's tag holds the slot index, e.g. 2 for the third slot, even when the slot is
        // empty.
        mCover.setTag(index);
        ArticleDetail detail = data.getArticle_detail();
        if (detail != null && detail.getCover() != null) {
            HolderUtils.showCover(detail, mCover);
        } else {
            // Clears a cover left over from a recycled bind when this slot has no cover.
            mCover.setImageURI("");
        }

        if (detail != null) {
            mIntro.setTag(detail.getArticle_id());
            if (!TextUtils.isEmpty(data.getRecommend_text())) {
                mIntro.setText(data.getRecommend_text());
            } else {
                mIntro.setText("");
            }
        } else {
            // Clearing the tag makes get return null for this slot, marking it as empty.
            mIntro.setTag(null);
            mIntro.setText("");
        }

        // A missing title is treated as an empty slot: the title is blanked and the plus
        // placeholder shown instead.
        if (detail != null && !TextUtils.isEmpty(detail.getTitle())) {
            mPlus.setVisibility(View.GONE);
            mTitle.setText(detail.getTitle());
        } else {
            mTitle.setText("");
            mPlus.setVisibility(View.VISIBLE);
        }

        mCover.setOnClickListener(v -> handleCoverClick(AuthorRecommendEditHolder.this, index, v));
        mCover.setOnLongClickListener(onLongClickListener);
    }
}
