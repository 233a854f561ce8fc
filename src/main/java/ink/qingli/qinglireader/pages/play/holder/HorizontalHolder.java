/*
 * Fills a horizontal container with recommendation cards, one TagRecommendItemHolder for each feed
 * entry, and toggles both the container and the whole item between visible and gone. render fills
 * the container only once. Once it has children, later data is ignored.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.detail.holder.TagRecommendItemHolder;

import java.util.List;

public class HorizontalHolder extends BaseHolder {

    private Context mContext;
    private LinearLayout mOthersLikeContainer;

    public HorizontalHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mOthersLikeContainer = (LinearLayout) itemView.findViewById(R.id.others_like_horizon);
    }

    public void hide(){
        mOthersLikeContainer.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
    }

    public void render(List<Feed> data){
        // This guard keeps repeated renders, such as on rebind, from adding a second set of cards.
        if(mOthersLikeContainer.getChildCount() != 0){
            return;
        }
        // Null or empty data hides the item instead of showing an empty strip.
        if(mContext == null || data == null || data.size() == 0){
            hide();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        TagRecommendItemHolder holder;

        for(int i = 0 ; i < data.size(); i ++){
            if(data.get(i) == null || data.get(i).getArticle_detail() == null){
                // A null entry ends the whole render and skips show(). The cards added so far
                // stay, but visibility is left unchanged. For example, [a, null, b] adds only a.
                return;
            }
            ArticleDetail detail = data.get(i).getArticle_detail();
            holder = new TagRecommendItemHolder(
                    inflater.inflate(R.layout.components_detail_recommend_card_category,
                            mOthersLikeContainer, false));
            holder.render(detail, "detail_tag_recommend");
            mOthersLikeContainer.addView(holder.getItemView());
        }
        show();
    }

    public void show(){
        mOthersLikeContainer.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
    }
}
