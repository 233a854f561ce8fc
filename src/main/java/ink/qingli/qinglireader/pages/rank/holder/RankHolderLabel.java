/*
 * Binds one ranked work into a compact list row, like the chip-based rank row but with tags as a
 * single line of text. render reads the article detail and top-list data from a Feed, sets the
 * trend icon, cover, title and stats line, joins up to two tag names, numbers the row and
 * registers the row click. Row clicks reach openDetail through dispatchDetailClick, which picks
 * the play or detail screen by chapter count.
 */
package ink.qingli.qinglireader.pages.rank.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.feed.TopListData;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class RankHolderLabel extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mStat;
    private TextView mIndex;
    private TextView mTag;
    private ImageView mTrend;

    public RankHolderLabel(View v) {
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
        // Nothing is bound when the Feed has no article detail.
        if (feedData.getArticle_detail() == null) return;

        Context ctx = itemView.getContext();
        ArticleDetail data = feedData.getArticle_detail();
        TopListData topListData = feedData.getTop_list_data();

        if (topListData != null) {
            mTrend.setVisibility(View.VISIBLE);
            // An is_new of 1 takes priority; then a positive trend shows up, negative down, and 0
            // the flat icon.
            if(topListData.getIs_new() == 1){
                mTrend.setImageResource(R.mipmap.icon_rank_trend_new);
            }else if (topListData.getTrend() > 0) {
                mTrend.setImageResource(R.mipmap.icon_rank_trend_up);
            } else if (topListData.getTrend() < 0) {
                mTrend.setImageResource(R.mipmap.icon_rank_trend_down);
            } else {
                mTrend.setImageResource(R.mipmap.icon_rank_trend);
            }
        } else {
            mTrend.setVisibility(View.GONE);
        }

        if (data.getCover() != null) {
            HolderUtils.showCover(data, mCover);
        }

        if (data.getTitle() != null) {
            mTitle.setText(data.getTitle());
        }

        // Needs subscribe, counts and author all present, else the line is blanked; uses the
        // stat_rank_new_2 format with author name, chapter count or 0, and formatted subscribe
        // count.
        if (data.getSubscribe() != null && data.getCounts() != null && data.getAuthor() != null) {
            String stat = String.format(ctx.getString(R.string.stat_rank_new_2),
                    data.getAuthor().getUser_name(),
                    String.valueOf(data.getChapter() != null ? data.getChapter().getChapter_count() : 0L),
                    NumFormatUtils.getSubscribeNumFormat(data.getSubscribe().getSubscribe_count()));
            mStat.setText(stat);
        } else {
            mStat.setText("");
        }


        if (data.getTags() != null && !data.getTags().isEmpty()) {
            StringBuilder text = new StringBuilder();
            // At most two names are used, each followed by "·"; tags A, B, C give "A·B·", and one
            // tag A gives "A·".
            int len = Math.min(2, data.getTags().size());
            for (int i = 0; i < len; i++) {
                text.append(data.getTags().get(i).getTag_name()).append("·");
            }
            String tags = text.toString();
            if (!TextUtils.isEmpty(tags)) {
                mTag.setVisibility(View.VISIBLE);
                // Drops the last character, the separator added after the final name, so "A·B·"
                // becomes "A·B".
                mTag.setText(tags.substring(0, tags.length() - 1));
            } else {
                mTag.setVisibility(View.GONE);
            }

        } else {
            mTag.setVisibility(View.GONE);
        }


        renderIndex(pos);
        // The row click is registered with code 14 and the article detail.
        itemView.setOnClickListener(new ViewClickDispatcher(14, this, data));
    }


    /**
     * Entry point used by the click dispatcher for the item view.
     */
    public static void dispatchDetailClick(RankHolderLabel label, ArticleDetail detail, View view) {
        label.openDetail(detail, view);
    }

    /**
     * 点击作品
     *
     * @param detail data
     * @param view   view
     */
    private void openDetail(ArticleDetail detail, View view) {
        // Play when there is at least one chapter, otherwise the detail page.
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), "rank_tab");
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }


    private void renderIndex(int position) {
        int index = position + 1;
        // Position 0 is rank 1; ranks 1 to 3 get distinct colours and the rest gray.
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
        // Two-digit display: position 0 shows "01", position 9 shows "10".
        if (index < 10) {
            indexString = "0" + index;
        } else {
            indexString = String.valueOf(index);
        }
        mIndex.setText(indexString);
        SetTextUserFontText.setNum(itemView.getContext(), mIndex, 32);
    }
}
