/*
 * Renders a titled vertical list of score-style article rows in two modes. renderScoreType takes
 * feeds and shows each feed's recommendation text. renderTagProperties takes article details and
 * passes an empty text. Both hide the "all" link, rebuild the rows from scratch and set title and
 * subtitle. An empty or null list hides the whole container, and a non-empty one shows it again at
 * the end.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.LinearCardScoreItem;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.ArrayList;
import java.util.List;

public class LinearCardHolder extends RecyclerView.ViewHolder {
    private LinearLayout mLinearItemContainer;
    private TextView mItemTitle;
    private LinearLayout mLinearItem;
    private TextView mItemSubtitle;
    private TextView mItemAll;
    private Context mContext;

    public LinearCardHolder(@NonNull View itemView) {
        super(itemView);

        mLinearItemContainer = itemView.findViewById(R.id.linear_item_container);
        mItemTitle = itemView.findViewById(R.id.list_title);
        mItemSubtitle = itemView.findViewById(R.id.list_subtitle);
        mItemAll = itemView.findViewById(R.id.list_all);

        // 列表条目的容器
        mLinearItem = itemView.findViewById(R.id.linear_item);
    }

    /**
     * Collects each feed's article id in list order; every feed and its article detail must be
     * non-null here, unlike in renderScoreType, which skips such feeds.
     */
    private List<String> getIds(List<Feed> mList) {
        List<String> ids = new ArrayList<String>();

        for (Feed f: mList) {
            ids.add(f.getArticle_detail().getArticle_id());
        }

        return ids;
    }

    public void renderScoreType(List<Feed> mList, String title, String subtitle) {
        mContext = itemView.getContext();

        if (mContext == null) {
            return;
        }

        // Returning early leaves the old rows in place but hidden; the VISIBLE call at the end of
        // a later render brings a recycled holder back.
        if (mList == null || mList.size() == 0) {
            mLinearItemContainer.setVisibility(View.GONE);
            return;
        }

        // 隐藏查看全部部分
        mItemAll.setVisibility(View.GONE);

        // Rows are removed before adding so a rebind does not stack new rows under old ones.
        mLinearItem.removeAllViews();
        // 数组非空
        for (Feed f: mList) {
            // Null feeds and feeds without article detail are skipped, so the list may show fewer
            // rows than mList has.
            if (f == null || f.getArticle_detail() == null) {
                continue;
            }

            LinearCardScoreItem sliem = new LinearCardScoreItem(LayoutInflater.from(mContext).inflate(R.layout.components_item_follow_score, mLinearItem, false));
            sliem.render(f.getArticle_detail(), f.getRecommend_text());

            mLinearItem.addView(sliem.getItemView());
        }

        // An empty title leaves whatever text the title view already has; a subtitle, by contrast,
        // is hidden when empty.
        if (!TextUtils.isEmpty(title)){
            SetTextUserFontText.setText(itemView.getContext(),mItemTitle,title);
        }

        if (!TextUtils.isEmpty(subtitle)){
            mItemSubtitle.setVisibility(View.VISIBLE);
            mItemSubtitle.setText(subtitle);
        } else {
            mItemSubtitle.setVisibility(View.GONE);
        }

        mLinearItemContainer.setVisibility(View.VISIBLE);
    }

    public void renderTagProperties(List<ArticleDetail> mList, String title, String subtitle) {
        mContext = itemView.getContext();

        if (mContext == null) {
            return;
        }

        if (mList == null || mList.size() == 0) {
            mLinearItemContainer.setVisibility(View.GONE);
            return;
        }

        // 隐藏查看全部部分
        mItemAll.setVisibility(View.GONE);

        mLinearItem.removeAllViews();
        // 数组非空

        for (ArticleDetail d: mList) {
            // Same row layout as renderScoreType, but each detail is rendered with an empty
            // recommendation text.
            LinearCardScoreItem sliem = new LinearCardScoreItem(LayoutInflater.from(mContext).inflate(R.layout.components_item_follow_score, mLinearItem, false));
            sliem.render(d, "");

            mLinearItem.addView(sliem.getItemView());
        }

        if (!TextUtils.isEmpty(title)){
            SetTextUserFontText.setText(itemView.getContext(),mItemTitle,title);
        }

        if (!TextUtils.isEmpty(subtitle)){
            mItemSubtitle.setVisibility(View.VISIBLE);
            mItemSubtitle.setText(subtitle);
        } else {
            mItemSubtitle.setVisibility(View.GONE);
        }

        mLinearItemContainer.setVisibility(View.VISIBLE);
    }
}
