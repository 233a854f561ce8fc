/*
 * Shows one feed in the grid as a cover, a title, up to two tag names and an optional signing
 * badge, and opens the work on tap. render fills the views and installs a click listener, which
 * calls back through invokeOpenDetail into openDetail.
 */
package ink.qingli.qinglireader.pages.index.holder.horizon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.helper.MarkHelper;
import ink.qingli.qinglireader.utils.HolderUtils;

import app.dispatch.EmojiClickListener;

public class HorNewTypeItem extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mTags;
    private SimpleDraweeView mCover;
    private TextView mSigning;

    public HorNewTypeItem(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.item_title);
        mTags = itemView.findViewById(R.id.item_chapter);
        mCover = itemView.findViewById(R.id.item_cover);
        mSigning = itemView.findViewById(R.id.index_item_signing);
    }

    // Entry point used by the item click listener.
    public static void invokeOpenDetail(HorNewTypeItem item, ArticleDetail detail, String keyword, View v) {
        item.openDetail(detail, keyword, v);
    }

    public void render(Feed data, String keyword) {
        // A null feed or a null detail returns before any view is set, so a recycled holder keeps
        // its previous contents.
        if (data == null) return;
        if (data.getArticle_detail() == null) return;
        ArticleDetail detail = data.getArticle_detail();
        mTitle.setText(detail.getTitle());
        // Without a cover the image is cleared, so a recycled cell does not show an old one.
        if (detail.getCover() != null) HolderUtils.showCover(detail, mCover);
        else mCover.setImageURI((android.net.Uri) null);
        StringBuilder builder = new StringBuilder();
        // Only the first two tags are appended, each followed by a space; for example, tags a, b,
        // c build "a b ". getTags() must not be null.
        for (int i = 0; i < detail.getTags().size(); i++) {
            Tag tag = detail.getTags().get(i);
            if (i < 2) builder.append(tag.getTag_name()).append(" ");
        }
        String tags = builder.toString();
        // Drops the trailing space, turning "a b " into "a b". With no tags the text is cleared.
        if (tags.length() > 0) mTags.setText(tags.substring(0, tags.length() - 1));
        else mTags.setText("");
        // A result above 0 is used as the badge background; 0 or less hides the badge view.
        int resId = MarkHelper.getMarkResource(detail.getSign_pay_status(), detail.getSet_state());
        if (resId > 0) {
            mSigning.setVisibility(View.VISIBLE);
            mSigning.setBackgroundResource(resId);
            // The badge text is looked up from the same two fields.
            mSigning.setText(itemView.getContext().getString(MarkHelper.getMarkText(detail.getSign_pay_status(), detail.getSet_state()))
            );
        } else {
            mSigning.setVisibility(View.GONE);
        }
        // The listener is set even without chapter info; openDetail then opens the detail page.
        itemView.setOnClickListener(new EmojiClickListener(this, detail, keyword, 9));
    }

    private void openDetail(ArticleDetail detail, String keyword, View v) {
        // A work with at least one chapter opens in the player with the keyword. Otherwise,
        // including when the chapter is null, it opens the detail page, which gets no keyword.
        if (detail.getChapter() != null
                && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), keyword);
        } else SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
    }

}
