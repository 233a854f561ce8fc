/*
 * Binds a feed entry to a compact card row with a title, an author line and a heat line whose
 * first four characters are styled. render stores the item view's context in mContext before
 * anything else, and getSpannableString reads that field, so it works only after render has set
 * it. Tapping the row opens the reader or the detail page depending on chapter count.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class TagCardContentItem extends BaseHolder {

    private final TextView mItemTitle;
    private final TextView mItemAuthor;
    private final TextView mItemHeat;
    private Context mContext;

    public TagCardContentItem(@NonNull View itemView) {
        super(itemView);

        mItemTitle = (TextView) itemView.findViewById(R.id.item_title);
        mItemAuthor = (TextView) itemView.findViewById(R.id.item_tag);
        mItemHeat = (TextView) itemView.findViewById(R.id.item_heat);
    }

    /**
     * Makes the first four characters 18 dip, theme colored and bold. The value must have at least
     * four characters, or setSpan throws.
     */
    private SpannableString getSpannableString(String value) {
        SpannableString message = new SpannableString(value);
        message.setSpan(new AbsoluteSizeSpan(18, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return message;
    }

    public void render(Feed feed) {
        // Refreshed on every bind, so the span builder and the click handler use the current
        // context.
        mContext = itemView.getContext();
        if (mContext == null) {
            return;
        }
        if (feed == null || feed.getArticle_detail() == null) {
            return;
        }

        if (!TextUtils.isEmpty(feed.getArticle_detail().getTitle())) {
            mItemTitle.setText(feed.getArticle_detail().getTitle());
        }

        // The author line needs a non-empty user name and fills the format with that name and the
        // formatted word count.
        if (feed.getArticle_detail().getAuthor() != null && !TextUtils.isEmpty(feed.getArticle_detail().getAuthor().getUser_name())) {
            mItemAuthor.setText(String.format(mContext.getString(R.string.author_episode_count),
                    feed.getArticle_detail().getAuthor().getUser_name(),
                    NumFormatUtils.getSubscribeNumFormat(feed.getArticle_detail().getWord_count())));
        }

        // The heat text is a fixed literal whose first four characters are styled by
        // getSpannableString.
        mItemHeat.setText(getSpannableString("2000 万热度"));

        // The listener reads the feed when tapped: a chapter count above 0 opens the reader with
        // source "index", and anything else opens the detail page.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed.getArticle_detail().getChapter() != null && feed.getArticle_detail().getChapter().getChapter_count() > 0) {
                    SpRouter.goPlay(mContext, feed.getArticle_detail().getArticle_id(), "index");
                } else {
                    SpRouter.goDetail(mContext, feed.getArticle_detail().getArticle_id());
                }
            }
        });
    }
}
