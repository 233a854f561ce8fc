/*
 * Binds one story card in a RecyclerView: a cover, a title and a single-line row of tag chips,
 * filled either from a Feed's ArticleDetail through render or from a Banner through renderBanner.
 * Each click listener is a ViewClickDispatcher built with an action code, this holder and the
 * clicked item: 17 for tags, 18 for the article and 19 for the banner. The static bind methods
 * take the holder explicitly and route through SpRouter or BannerItem, using the item view's
 * context.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.layout.SingleLineFlowLayout;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.item.BannerItem;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.HolderUtils;

public class StoryCardHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private SingleLineFlowLayout mTag;

    public StoryCardHolder(@NonNull View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.story_cover);
        mTitle = itemView.findViewById(R.id.story_title);
        mTag = itemView.findViewById(R.id.story_tag);
    }

    public void render(Feed feed) {
        if (feed == null) {
            return;
        }
        // Without an ArticleDetail nothing is rebound, not even the click listener.
        ArticleDetail detail = feed.getArticle_detail();
        if (detail == null) {
            return;
        }
        if (detail.getCover() != null) {
            HolderUtils.showCover(detail, mCover);
        }
        if (!TextUtils.isEmpty(detail.getTitle())) {
            mTitle.setText(detail.getTitle());
        }
        // Old tag views are removed before new ones are added; a recycled holder would otherwise
        // keep the previous card's chips next to the new ones.
        mTag.removeAllViews();
        if (detail.getTags() != null && !detail.getTags().isEmpty()) {
            mTag.setVisibility(View.VISIBLE);
            int i = 0;
            for (Tag t : detail.getTags()) {
                // At most the first two tags get chips, while i still counts every tag. For five
                // tags, only indices 0 and 1 are inflated and the rest are skipped.
                if (i < 2) {
                    View v;
                    // Tag type 2 uses the event chip layout; every other type uses the plain chip
                    // layout.
                    if (t.getTag_type() == 2) {
                        v = renderEventTag(itemView.getContext(), t);
                    } else {
                        v = renderOtherTag(itemView.getContext(), t);
                    }
                    v.setOnClickListener(new ViewClickDispatcher(17, this, t));
                    mTag.addView(v);
                }
                i++;
            }
        } else {
            mTag.setVisibility(View.GONE);
        }
        // The whole card opens the article: bindDetailClick passes its article id to
        // SpRouter.goPlay together with the string "story".
        itemView.setOnClickListener(new ViewClickDispatcher(18, this, detail));
    }

    public void renderBanner(Banner banner) {
        if (banner != null) {
            if (banner.getCover() != null) {
                mCover.setImageURI(banner.getCover());
            }
            if (!TextUtils.isEmpty(banner.getTitle())) {
                mTitle.setText(banner.getTitle());
            }
            itemView.setOnClickListener(new ViewClickDispatcher(19, this, banner));
            mCover.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // A banner card has no tags, so any chips left from an earlier render call are cleared
            // while the row itself stays visible.
            mTag.removeAllViews();
            mTag.setVisibility(View.VISIBLE);
        } else {
            // A null banner hides the cover, title and tags rather than returning early; the click
            // listener is left as it was.
            mCover.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mTag.setVisibility(View.GONE);
        }
    }

    public static void bindBannerClick(StoryCardHolder target, Banner banner, View v) {
        // A new BannerItem is built around this card's item view on each click, and the banner is
        // handed to its clickBanner.
        BannerItem bannerItem = new BannerItem(target.itemView);
        bannerItem.clickBanner(banner);
    }

    public static void bindTagClick(StoryCardHolder target, Tag tag, View v) {
        // Type 4 tags open the tag search with the value 2 and the tag name; all other types open
        // the story tag page by id and name.
        if (tag.getTag_type() == 4) {
            SpRouter.goSearchTag(target.itemView.getContext(), 2, tag.getTag_name());
        } else {
            SpRouter.goStoryTag(target.itemView.getContext(), tag.getTag_id(), tag.getTag_name());
        }
    }

    public static void bindDetailClick(StoryCardHolder target, ArticleDetail detail, View v) {
        SpRouter.goPlay(target.itemView.getContext(), detail.getArticle_id(), "story");
    }

    private View renderEventTag(Context context, Tag tag) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // to the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.components_story_tag_event, null);
        TextView tagItem = view.findViewById(R.id.tag_item);
        tagItem.setText(tag.getTag_name());
        return view;
    }

    private View renderOtherTag(Context context, Tag tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.components_story_tag, null);
        TextView tagItem = view.findViewById(R.id.tag_item);
        tagItem.setText(tag.getTag_name());
        return view;
    }
}
