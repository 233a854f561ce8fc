/*
 * Binds one ranked work into a list row: cover, title, a stats line, up to two tag chips, a trend
 * icon and a two-digit rank number. render reads the article detail and top-list data from a Feed
 * and does nothing when the detail is missing. Clicks on tags and on the row are registered with
 * ViewClickDispatcher along with this holder and the item, and the static dispatch methods forward
 * to openTag and openDetail. Both the number colour and its text are derived from the adapter
 * position passed to render.
 */
package ink.qingli.qinglireader.pages.rank.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.feed.TopListData;
import ink.qingli.qinglireader.components.layout.SingleLineFlowLayout;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class RankHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mStat;
    private TextView mIndex;
    private SingleLineFlowLayout mTag;
    private ImageView mTrend;

    public RankHolder(View v) {
        super(v);
        mCover = v.findViewById(R.id.rank_cover);
        mTitle = v.findViewById(R.id.rank_title);
        mStat = v.findViewById(R.id.rank_statistic);
        mIndex = v.findViewById(R.id.rank_index);
        mTag = v.findViewById(R.id.rank_tags);
        mTrend = v.findViewById(R.id.rank_trend);
    }

    public void render(Feed feedData, int pos) {
        if (itemView.getContext() == null) return;
        // Without an article detail the views are left exactly as they were.
        if (feedData.getArticle_detail() == null) return;

        Context ctx = itemView.getContext();
        ArticleDetail data = feedData.getArticle_detail();
        TopListData topListData = feedData.getTop_list_data();

        if (topListData != null) {
            mTrend.setVisibility(View.VISIBLE);
            // An is_new of 1 wins over the trend value; otherwise the sign of trend picks up, down
            // or flat, e.g. trend 3 shows the up icon and 0 the flat one.
            if (topListData.getIs_new() == 1) {
                mTrend.setImageResource(R.mipmap.icon_rank_trend_new);
            } else if (topListData.getTrend() > 0) {
                mTrend.setImageResource(R.mipmap.icon_rank_trend_up);
            } else if (topListData.getTrend() < 0) {
                mTrend.setImageResource(R.mipmap.icon_rank_trend_down);
            } else {
                mTrend.setImageResource(R.mipmap.icon_rank_trend);
            }
        } else {
            // Rows without top-list data hide the icon.
            mTrend.setVisibility(View.GONE);
        }

        if (data.getCover() != null) {
            HolderUtils.showCover(data, mCover);
        }

        if (data.getTitle() != null) {
            mTitle.setText(data.getTitle());
        }

        // The stats line needs subscribe, counts and author all present, otherwise it is blanked;
        // the format receives author name, chapter count (0 when chapter is missing) and the
        // formatted subscribe count, in that order.
        if (data.getSubscribe() != null && data.getCounts() != null && data.getAuthor() != null) {
            String stat = String.format(ctx.getString(R.string.stat_rank_new),
                    data.getAuthor().getUser_name(),
                    String.valueOf(data.getChapter() != null ? data.getChapter().getChapter_count() : 0L),
                    NumFormatUtils.getSubscribeNumFormat(data.getSubscribe().getSubscribe_count()));
            mStat.setText(stat);
        } else {
            mStat.setText("");
        }

        // Cleared on every bind because a recycled holder still carries chips from its previous
        // item.
        mTag.removeAllViews();
        if (data.getTags() != null && !data.getTags().isEmpty()) {
            mTag.setVisibility(View.VISIBLE);
            int index = 0;
            for (Tag d : data.getTags()) {
                // Only the first two tags become chips; the counter keeps running over the rest
                // but adds nothing. A tag type of 2 uses the event chip layout.
                if (index < 2) {
                    View item;
                    if (d.getTag_type() == 2) {
                        item = renderEventTag(itemView.getContext(), d);
                    } else {
                        item = renderOtherTag(itemView.getContext(), d);
                    }
                    // Each chip carries its own Tag, so a click is tied to that tag and not to the
                    // row.
                    item.setOnClickListener(new ViewClickDispatcher(12, this, d));
                    mTag.addView(item);
                }
                index++;
            }
        } else {
            mTag.setVisibility(View.GONE);
        }


        renderIndex(pos);
        // The row click is registered with code 13 and the article detail.
        itemView.setOnClickListener(new ViewClickDispatcher(13, this, data));
    }

    /**
     * Entry point used by the click dispatcher for a tag view.
     */
    public static void dispatchTagClick(RankHolder holder, Tag tag, View view) {
        holder.openTag(tag, view);
    }

    /**
     * Entry point used by the click dispatcher for the item view.
     */
    public static void dispatchDetailClick(RankHolder holder, ArticleDetail detail, View view) {
        holder.openDetail(detail, view);
    }

    /**
     * 点击标签
     *
     * @param tag  tag
     * @param view view
     */
    private void openTag(Tag tag, View view) {
        // Tag type 4 opens a tag search by name, passing 1 with it; any other type opens the tag
        // page by id and name.
        if (tag.getTag_type() == 4) {
            SpRouter.goSearchTag(itemView.getContext(), 1, tag.getTag_name());
        } else {
            SpRouter.goTagId(itemView.getContext(), tag.getTag_id(), tag.getTag_name());
        }
    }

    /**
     * 点击作品
     *
     * @param detail data
     * @param view   view
     */
    private void openDetail(ArticleDetail detail, View view) {
        // A work with at least one chapter opens straight into play with "rank_tab" as the source;
        // a missing chapter or a count of 0 opens the detail page instead.
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), "rank_tab");
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }

    private View renderEventTag(Context ctx, Tag tag) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View item = LayoutInflater.from(ctx).inflate(R.layout.components_story_tag_event, null);
        TextView name = item.findViewById(R.id.tag_item);
        name.setText(tag.getTag_name());
        return item;
    }

    private View renderOtherTag(Context ctx, Tag tag) {
        View item = LayoutInflater.from(ctx).inflate(R.layout.components_story_tag, null);
        TextView name = item.findViewById(R.id.tag_item);
        name.setText(tag.getTag_name());
        return item;
    }

    private void renderIndex(int position) {
        // position is 0-based, so rank 1 is position 0; ranks 1 to 3 get their own colours and all
        // others gray.
        int index = position + 1;
        switch (index) {
            case 1:
                mIndex.setTextColor(itemView.getContext().getResources().getColor(R.color.theme_color));
                break;
            case 2:
                mIndex.setTextColor(itemView.getContext().getResources().getColor(R.color.sp_follow_sign_end));
                break;
            case 3:
                mIndex.setTextColor(itemView.getContext().getResources().getColor(R.color.sp_follow_sign_start));
                break;
            default:
                mIndex.setTextColor(itemView.getContext().getResources().getColor(R.color.text_gray));
                break;
        }
        String indexString = null;
        // Ranks under 10 get a leading zero: position 4 shows "05", position 11 shows "12".
        if (index < 10) {
            indexString = "0" + index;
        } else {
            indexString = String.valueOf(index);
        }
        mIndex.setText(indexString);
        // Applies the number font through SetTextUserFontText, passing 32.
        SetTextUserFontText.setNum(itemView.getContext(), mIndex, 32);
    }
}
