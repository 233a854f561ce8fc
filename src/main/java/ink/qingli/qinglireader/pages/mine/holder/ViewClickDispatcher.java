/*
 * Routes one click to a handler chosen by the integer kind set at construction, so a single
 * listener class can serve many holders, activities and fragments. Kinds 0 to 28 each name a
 * handler, and any other value goes to the timeline item handler. The untyped target is cast to
 * the object that receives the click and the untyped extra to the payload that handler needs,
 * together with the clicked view.
 */
package ink.qingli.qinglireader.pages.mine.holder;

import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.pay.PayInfoData;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.pages.play.holder.AutoPlayHolder;
import ink.qingli.qinglireader.pages.play.listener.AutoPlayClickListener;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;
import ink.qingli.qinglireader.pages.post.holder.ArticlePostBottomHolder;
import ink.qingli.qinglireader.pages.rank.fragment.RankIndexTabFragment;
import ink.qingli.qinglireader.pages.rank.fragment.RankLabelFragment;
import ink.qingli.qinglireader.pages.rank.holder.RankHolder;
import ink.qingli.qinglireader.pages.rank.holder.RankHolderLabel;
import ink.qingli.qinglireader.pages.soundmode.holder.SoundContentHolder;
import ink.qingli.qinglireader.pages.soundmode.holder.SoundControlHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryCardHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryContinueHeaderHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryEventHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryHeaderHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryTagBannerHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryTagBoxHolder;
import ink.qingli.qinglireader.pages.storypost.StoryPostActivity;
import ink.qingli.qinglireader.pages.trends.TrendsPostActivity;
import ink.qingli.qinglireader.pages.trends.holder.RecommendUserItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.RelaBookTimelineItemHolder;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it must match the runtime types stored in target and extra.
     */
    public final int kind;
    /**
     * The holder, activity or fragment that handles the click; it is cast according to kind.
     */
    public final Object target;
    /**
     * Per-kind payload such as a Tag, ArticleDetail, listener, TextView or View; its expected type
     * changes with kind.
     */
    public final Object extra;

    public ViewClickDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Every cast here is unchecked, so a kind paired with the wrong target or extra type
        // throws ClassCastException only when the view is clicked, not when the dispatcher is
        // built.
        switch (kind) {
            case 0:
                ((ListHolder) target).onMessageClick((View.OnClickListener) extra, view);
                break;
            case 1:
                ((SelfHeaderHolder) target).onMineSettingClick((UserDetail) extra, view);
                break;
            case 2:
                ((SelfHeaderHolder) target).onWalletClick((UserWallet) extra, view);
                break;
            case 3:
                ((InpourActivity) target).chargeWithScheme((PayInfoData) extra, view);
                break;
            case 4:
                // Here the extra is a View that is passed along next to the clicked view, not a
                // data bean.
                RecommendTicketFragment.dispatchCountSelected((RecommendTicketFragment) target, (View) extra, view);
                break;
            case 5:
                ((AutoPlayHolder) target).onPlayClick((AutoPlayClickListener) extra, view);
                break;
            case 6:
                ((ArticlePostActivity) target).showCharacterMenu(
                        (ink.qingli.qinglireader.api.bean.character.Character) extra, view);
                break;
            case 7:
                ((ArticlePostActivity) target).handleSelectedTagClick((View.OnClickListener) extra, view);
                break;
            case 8:
                ((ArticlePostActivity) target).handleRenderedTagClick((Tag) extra, view);
                break;
            case 9:
                ArticlePostBottomHolder.handleBehaviorItemClick((ArticlePostBottomHolder) target, (TextView) extra, view);
                break;
            case 10:
                // Both rank fragments use the same shape of call: a static switch handler that
                // receives the fragment, a View extra and the clicked view.
                RankIndexTabFragment.onSwitchClick((RankIndexTabFragment) target, (View) extra, view);
                break;
            case 11:
                RankLabelFragment.onSwitchClick((RankLabelFragment) target, (View) extra, view);
                break;
            case 12:
                RankHolder.dispatchTagClick((RankHolder) target, (Tag) extra, view);
                break;
            case 13:
                RankHolder.dispatchDetailClick((RankHolder) target, (ArticleDetail) extra, view);
                break;
            case 14:
                RankHolderLabel.dispatchDetailClick((RankHolderLabel) target, (ArticleDetail) extra, view);
                break;
            case 15:
                ((SoundContentHolder) target).handlePlayClick((View.OnClickListener) extra, view);
                break;
            case 16:
                ((SoundControlHolder) target).toggleSubscribe((TextView) extra, view);
                break;
            case 17:
                StoryCardHolder.bindTagClick((StoryCardHolder) target, (Tag) extra, view);
                break;
            case 18:
                StoryCardHolder.bindDetailClick((StoryCardHolder) target, (ArticleDetail) extra, view);
                break;
            case 19:
                StoryCardHolder.bindBannerClick((StoryCardHolder) target, (Banner) extra, view);
                break;
            case 20:
                StoryContinueHeaderHolder.bindPostClick((StoryContinueHeaderHolder) target, (View.OnClickListener) extra, view);
                break;
            case 21:
                StoryEventHolder.bindExpandClick((StoryEventHolder) target, (Tag) extra, view);
                break;
            case 22:
                StoryHeaderHolder.bindExpandClick((StoryHeaderHolder) target, (View.OnClickListener) extra, view);
                break;
            case 23:
                StoryTagBannerHolder.bindTagClick((StoryTagBannerHolder) target, (Tag) extra, view);
                break;
            case 24:
                StoryTagBoxHolder.handleTagClick((StoryTagBoxHolder) target, (Tag) extra, view);
                break;
            case 25:
                StoryPostActivity.onSelectedTagClick((StoryPostActivity) target, (View.OnClickListener) extra, view);
                break;
            case 26:
                StoryPostActivity.onCustomTagClick((StoryPostActivity) target, (TextView) extra, view);
                break;
            case 27:
                ((TrendsPostActivity) target).addTag(((Tag) extra).getTag_name());
                break;
            case 28:
                RecommendUserItemHolder.openUserDetail((RecommendUserItemHolder) target, (UserDetail) extra, view);
                break;
            default:
                // Reached by kind 29 and also by any unrecognised kind, which makes a wrong kind
                // look like a timeline click instead of failing.
                RelaBookTimelineItemHolder.openArticlePlay((RelaBookTimelineItemHolder) target, (ArticleDetail) extra, view);
                break;
        }
    }
}
