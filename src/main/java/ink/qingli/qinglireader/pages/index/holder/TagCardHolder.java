/*
 * Renders a titled section of two tag cards, each holding up to three articles from the supplied
 * feed list. render clears the container, then for each card inflates a layout and paints its
 * header with a left-to-right gradient. It sets fixed title and intro text and appends
 * TagCardContentItem rows built from the feeds.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.TagCardContentItem;

import java.util.List;

public class TagCardHolder extends RecyclerView.ViewHolder {
    private LinearLayout mContainer;
    private TextView mLIstTitle;
    private LinearLayout mTagCardContainer;
    private Context mContext;

    public TagCardHolder(@NonNull View itemView) {
        super(itemView);
        mContainer = (LinearLayout) itemView.findViewById(R.id.tag_card_container);
        mLIstTitle = (TextView) itemView.findViewById(R.id.list_title);
        mTagCardContainer = (LinearLayout) itemView.findViewById(R.id.tag_card_content_container);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    /**
     * The context is read again on each call. A null context or null list returns before the title
     * is set, leaving earlier cards in place.
     */
    public void render(List<Feed> RandomFeed, String title) {
        mContext = itemView.getContext();
        if (mContext == null || RandomFeed == null) return;
        mLIstTitle.setText(title);

        // Clearing first keeps a repeated render from stacking extra cards.
        mTagCardContainer.removeAllViews();
        // 填充两组集合

        for (int i = 0; i < 2; i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // 创建一个新的子布局
            View tagCardView = inflater.inflate(R.layout.components_index_tag_card_item, mTagCardContainer, false);
            RelativeLayout tagTitleCaontainer = tagCardView.findViewById(R.id.tag_card_title_caontainer);
            TextView tagTitle = tagCardView.findViewById(R.id.tag_card_title);
            TextView intro = tagCardView.findViewById(R.id.tag_card_intro);
            SimpleDraweeView cover = tagCardView.findViewById(R.id.tag_card_img);
            LinearLayout content = tagCardView.findViewById(R.id.tag_card_content);

            int[] gradientColors = new int[]{Color.parseColor("#FFEDE9"), Color.parseColor("#FFE9F1")};
            // The header background is cast to GradientDrawable and is only changed when it is
            // non-null; the two colors run left to right.
            GradientDrawable gradientDrawable = (GradientDrawable) tagTitleCaontainer.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(gradientColors);
            }
            tagTitle.setText("言情");
            intro.setText("甜蜜逆袭霸道总裁");

            // The bound is the smaller of the list size and 3, and both cards read from index 0.
            // With 5 feeds, each card shows feeds 0, 1 and 2. With 2 feeds, each card shows two
            // rows. An empty list gives cards with no rows.
            for (int j = 0; j < (RandomFeed.size() <= 3 ? RandomFeed.size() : 3); j++) {
                TagCardContentItem cardContentItem = new TagCardContentItem(inflater.inflate(R.layout.components_index_tag_card_content, content, false));
                cardContentItem.render(RandomFeed.get(j));
                content.addView(cardContentItem.getItemView());
            }


            // 将新的子布局添加到容器中
            mTagCardContainer.addView(tagCardView);
        }
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }
}
