/*
 * Renders a home page hot column as a titled card with up to six article cells, three per grid
 * row. render() decides whether the card shows at all, fills the header texts, trims the feed list
 * and calls setItem(), which rebuilds every cell from scratch; show() then makes the header and
 * grid visible again. Each cell opens the player when its article has chapters and the detail page
 * otherwise.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.HomePageHotColumn;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGridLayoutManager;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.List;

public class TrinityCardHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private LinearLayout mTrinityItemContainer;
    private GridLayout mTrinityItemLayout;

    private TextView mTrinityItemTitle;
    private TextView mTrinityItemSubtitle;
    private TextView mTrinityItemAll;

    private QingliGridLayoutManager gridLayoutManager;

    public TrinityCardHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        // Without a context the views are never looked up, so every view field stays null.
        if (mContext == null) {
            return;
        }

        mTrinityItemContainer = itemView.findViewById(R.id.trinity_item_container);
        mTrinityItemLayout = itemView.findViewById(R.id.trinity_item_gridlayout);

        mTrinityItemTitle = itemView.findViewById(R.id.list_title);
        mTrinityItemSubtitle = itemView.findViewById(R.id.list_subtitle);
        mTrinityItemAll = itemView.findViewById(R.id.list_all);

        gridLayoutManager = new QingliGridLayoutManager(mContext, 3);
        gridLayoutManager.setScrollEnabled(false);

    }

    private void hide() {
        mTrinityItemTitle.setVisibility(View.GONE);
        mTrinityItemLayout.setVisibility(View.GONE);
        mTrinityItemContainer.setVisibility(View.GONE);
    }

    /**
     * render() caps the list at six; a longer list passed here would just add more rows of three.
     */
    private void setItem(List<Feed> trinityFeeds) {

        if (mContext == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Clears cells from an earlier bind, since holders are reused and addView below would
        // otherwise append new cells after the old ones.
        mTrinityItemLayout.removeAllViews();

        for (int i = 0; i < trinityFeeds.size(); i++) {

            // Inflated with attachToRoot false so the cell can be added below with its own grid
            // position params.
            View view = inflater.inflate(R.layout.components_index_trinity_item, mTrinityItemLayout, false);

            SimpleDraweeView cover = view.findViewById(R.id.item_cover);
            TextView title = view.findViewById(R.id.item_title);
            TextView tags = view.findViewById(R.id.item_tag);
            ImageView sign = view.findViewById(R.id.follow_signing_mark);

            // A null feed adds no cell but still uses up index i, so its grid slot stays empty.
            if (trinityFeeds.get(i) == null) {
                continue;
            }

            ArticleDetail articleDetail = trinityFeeds.get(i).getArticle_detail();

            if (articleDetail.getCover() != null) {
                HolderUtils.showCover(articleDetail, cover);
            }

            if (articleDetail.getTitle() != null) {
                title.setText(articleDetail.getTitle());
            }

            if (articleDetail.getTags() != null && articleDetail.getTags().size() > 0) {
                // With tags, the text shows the first tag name and the chapter count; a missing
                // chapter object counts as 0.
                tags.setText(String.format(mContext.getString(R.string.author_episode_count), articleDetail.getTags().get(0).getTag_name(), String.valueOf(articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0)));
            } else {
                tags.setText(String.format(mContext.getString(R.string.episode_count), String.valueOf(articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0)));
            }

            if (articleDetail.getSign_pay_status() > 0) {
                sign.setVisibility(View.VISIBLE);
            } else {
                sign.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Articles with at least one chapter go straight to the player, tagged with
                    // the source string trinity; those with none open the detail page.
                    if (articleDetail.getChapter() != null && articleDetail.getChapter().getChapter_count() > 0) {
                        SpRouter.goPlay(mContext, articleDetail.getArticle_id(), "trinity");
                    } else {
                        SpRouter.goDetail(mContext, articleDetail.getArticle_id());
                    }
                }
            });

            // Cell i sits at row i / 3 and column i % 3, so index 4 lands at row 1, column 1; the
            // weight 1 on both specs shares spare space equally between cells.
            GridLayout.Spec row = GridLayout.spec(i / 3, 1f);

            GridLayout.Spec colspec = GridLayout.spec(i % 3, 1f);
            GridLayout.LayoutParams spanLayoutParams = new GridLayout.LayoutParams(
                    row, colspec);

            mTrinityItemLayout.addView(view, spanLayoutParams);

        }
    }


    private void show() {
        mTrinityItemTitle.setVisibility(View.VISIBLE);
        mTrinityItemLayout.setVisibility(View.VISIBLE);
        mTrinityItemContainer.setVisibility(View.VISIBLE);
    }

    public void render(HomePageHotColumn homePageHotColumnAdvertisement) {

        // The see-all link is hidden for this card in every case.
        mTrinityItemAll.setVisibility(View.GONE);

        // A missing column, missing data or an empty list hides the whole item as well as its
        // parts.
        if (homePageHotColumnAdvertisement == null || homePageHotColumnAdvertisement.getData() == null || homePageHotColumnAdvertisement.getData().size() == 0) {
            hide();
            itemView.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(homePageHotColumnAdvertisement.getTitle())) {

                SetTextUserFontText.setText(itemView.getContext(), mTrinityItemTitle, homePageHotColumnAdvertisement.getTitle());

            } else {
                // Clears the title left by a previous bind; the title view itself stays visible.
                mTrinityItemTitle.setText("");
            }

            if (!TextUtils.isEmpty(homePageHotColumnAdvertisement.getSubtitle())) {
                mTrinityItemSubtitle.setVisibility(View.VISIBLE);
                mTrinityItemSubtitle.setText(homePageHotColumnAdvertisement.getSubtitle());
            } else {
                mTrinityItemSubtitle.setVisibility(View.GONE);
            }

            int sourceSize = homePageHotColumnAdvertisement.getData().size();
            // Only the first six feeds are used, so ten feeds give two full rows; subList is a
            // view over the column's own list.
            setItem(sourceSize > 6 ? homePageHotColumnAdvertisement.getData().subList(0, 6) : homePageHotColumnAdvertisement.getData());

            // Needed after a bind that went through hide(), because a recycled holder keeps its
            // GONE views.
            show();

            itemView.setVisibility(View.VISIBLE);
        }
    }
}
