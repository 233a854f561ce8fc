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

/**
 * One click listener serves many screens. kind picks the handler, and target and extra are cast to
 * that handler's parameter types only when a click arrives. A kind paired with a target or extra
 * of the wrong type therefore fails with ClassCastException at click time, not at construction.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * The pairing of kind, target and extra is fixed for the listener's lifetime. To change it,
     * create a new dispatcher.
     */
    public ViewClickDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Each case number is tied to its own cast pair, so renumbering or reordering cases
        // silently changes what existing kind values do. Kinds 0 to 28 are listed explicitly.
        switch (kind) {
            // In every case the clicked view is passed through unchanged as the last argument.
            case 0:
                ListHolder.f((ListHolder) target, (View.OnClickListener) extra, view);
                break;
            case 1:
                SelfHeaderHolder.c((SelfHeaderHolder) target, (UserDetail) extra, view);
                break;
            case 2:
                SelfHeaderHolder.f((SelfHeaderHolder) target, (UserWallet) extra, view);
                break;
            case 3:
                InpourActivity.d((InpourActivity) target, (PayInfoData) extra, view);
                break;
            case 4:
                RecommendTicketFragment.b((RecommendTicketFragment) target, (View) extra, view);
                break;
            case 5:
                AutoPlayHolder.a((AutoPlayHolder) target, (AutoPlayClickListener) extra, view);
                break;
            case 6:
                ArticlePostActivity.d((ArticlePostActivity) target,
                        (ink.qingli.qinglireader.api.bean.character.Character) extra, view);
                break;
            case 7:
                ArticlePostActivity.n((ArticlePostActivity) target, (View.OnClickListener) extra, view);
                break;
            case 8:
                ArticlePostActivity.h((ArticlePostActivity) target, (Tag) extra, view);
                break;
            case 9:
                ArticlePostBottomHolder.g((ArticlePostBottomHolder) target, (TextView) extra, view);
                break;
            case 10:
                RankIndexTabFragment.a((RankIndexTabFragment) target, (View) extra, view);
                break;
            case 11:
                RankLabelFragment.a((RankLabelFragment) target, (View) extra, view);
                break;
            case 12:
                RankHolder.a((RankHolder) target, (Tag) extra, view);
                break;
            case 13:
                RankHolder.b((RankHolder) target, (ArticleDetail) extra, view);
                break;
            case 14:
                RankHolderLabel.a((RankHolderLabel) target, (ArticleDetail) extra, view);
                break;
            case 15:
                SoundContentHolder.b((SoundContentHolder) target, (View.OnClickListener) extra, view);
                break;
            case 16:
                SoundControlHolder.o((SoundControlHolder) target, (TextView) extra, view);
                break;
            case 17:
                StoryCardHolder.b((StoryCardHolder) target, (Tag) extra, view);
                break;
            case 18:
                StoryCardHolder.c((StoryCardHolder) target, (ArticleDetail) extra, view);
                break;
            case 19:
                StoryCardHolder.a((StoryCardHolder) target, (Banner) extra, view);
                break;
            case 20:
                StoryContinueHeaderHolder.a((StoryContinueHeaderHolder) target, (View.OnClickListener) extra, view);
                break;
            case 21:
                StoryEventHolder.a((StoryEventHolder) target, (Tag) extra, view);
                break;
            case 22:
                StoryHeaderHolder.b((StoryHeaderHolder) target, (View.OnClickListener) extra, view);
                break;
            case 23:
                StoryTagBannerHolder.a((StoryTagBannerHolder) target, (Tag) extra, view);
                break;
            case 24:
                StoryTagBoxHolder.a((StoryTagBoxHolder) target, (Tag) extra, view);
                break;
            case 25:
                StoryPostActivity.u((StoryPostActivity) target, (View.OnClickListener) extra, view);
                break;
            case 26:
                StoryPostActivity.y((StoryPostActivity) target, (TextView) extra, view);
                break;
            case 27:
                TrendsPostActivity.d((TrendsPostActivity) target, (Tag) extra, view);
                break;
            case 28:
                RecommendUserItemHolder.a((RecommendUserItemHolder) target, (UserDetail) extra, view);
                break;
            // Every kind not listed above lands here, including 29, larger values and negatives.
            // An unexpected kind still runs this handler, with these casts, rather than being
            // ignored.
            default:
                RelaBookTimelineItemHolder.a((RelaBookTimelineItemHolder) target, (ArticleDetail) extra, view);
                break;
        }
    }
}
