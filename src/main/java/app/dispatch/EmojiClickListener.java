/*
 * Carries a holder and two values into a click and hands them to one of eight static handlers
 * chosen by action, with the clicked view added as the last argument. Both values are stored as
 * Object and cast only when the click arrives. A mismatch between action and the stored types
 * therefore shows up as a ClassCastException at click time, not at construction.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import java.util.List;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.detail.holder2.DetailAllCharacterItemHolder;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverCategoryItem;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverCategoryTopItem;
import ink.qingli.qinglireader.pages.index.holder.horizon.HorNewTypeItem;
import ink.qingli.qinglireader.pages.index.search.holder.SearchRecommendListItemHolder;
import ink.qingli.qinglireader.pages.post.holder.ArticlePostBottomHolder;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.trends.holder.RecommendUserHolder;
import ink.qingli.qinglireader.pages.user.holder.UserWorkListHolder;

/**
 * Forwards a click, with the two values the listener was made with, to the handler of the
 * holder it was made for, chosen by {@code action}.
 */
public final class EmojiClickListener implements View.OnClickListener {
    /**
     * Receiver of the chosen handler; its runtime type must match the holder class named in the
     * case for action.
     */
    public final Object holder;
    /**
     * First extra argument, whose type depends on action: a TagCategory for 6 and 7, a Context for
     * 10 and 17, and a SoftKeyboardListener for 15.
     */
    public final Object first;
    /**
     * Second extra argument, most often a String; for 3 it is an ArticleCharacter, for 15 an Emoji
     * and for 16 a View.OnClickListener.
     */
    public final Object second;
    public final int action;

    public EmojiClickListener(Object holder, Object first, Object second, int action) {
        this.holder = holder;
        this.first = first;
        this.second = second;
        this.action = action;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View v) {
        // Argument order differs between cases: 3 takes the String first and the ArticleCharacter
        // second, while 6, 7, 9, 10 and 17 take the String second.
        switch (action) {
            case 3:
                DetailAllCharacterItemHolder.handleItemClick((DetailAllCharacterItemHolder) holder, (String) first, (ArticleCharacter) second, v);
                return;
            case 6:
                DiscoverCategoryItem.dispatchCategoryClick((DiscoverCategoryItem) holder, (TagCategory) first, (String) second, v);
                return;
            case 7:
                DiscoverCategoryTopItem.dispatchCategoryClick((DiscoverCategoryTopItem) holder, (TagCategory) first, (String) second, v);
                return;
            case 9:
                HorNewTypeItem.invokeOpenDetail((HorNewTypeItem) holder, (ArticleDetail) first, (String) second, v);
                return;
            case 10:
                SearchRecommendListItemHolder.onRecommendItemClick((SearchRecommendListItemHolder) holder, (Context) first, (String) second, v);
                return;
            case 15:
                ArticlePostBottomHolder.handleEmojiItemClick((ArticlePostBottomHolder) holder, (SoftKeyboardListener) first, (Emoji) second, v);
                return;
            case 16:
                // Only the raw List is checked by this cast, so a list of other element types gets
                // through and fails later, where an element is read as UserDetail.
                RecommendUserHolder.performNextClick((RecommendUserHolder) holder, (List<UserDetail>) first, (View.OnClickListener) second, v);
                return;
            case 17:
                UserWorkListHolder.handleItemClick((UserWorkListHolder) holder, (Context) first, (String) second, v);
                return;
            // Any other action, including numbers the other listeners use, is ignored.
            default:
                return;
        }
    }
}
