/*
 * Sends each click to one of many screens, holders or an adapter, chosen by an integer action code
 * fixed at construction. Each case casts the stored target to the type that case expects and calls
 * its handler with the clicked view. A target that does not match its code's type throws
 * ClassCastException on the click, not when the listener is built. Codes 0 to 25 each have their
 * own case. Any other value, negatives included, falls to the default branch. For example,
 * WorkManagerViewPagerActivity builds the router with code 2 and itself as target, so its plus
 * button reaches onMoreClicked.
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

import ink.qingli.qinglireader.pages.manager.fragment.ChapterManangerFragment;
import ink.qingli.qinglireader.pages.manager.holder.CharacterHolder;
import ink.qingli.qinglireader.pages.manager.holder.SigningGuideHolder;
import ink.qingli.qinglireader.pages.message.MessageFragment;
import ink.qingli.qinglireader.pages.mine.MineFragment;
import ink.qingli.qinglireader.pages.mine.adapter.MineListAdapter;
import ink.qingli.qinglireader.pages.play.DollMakerX5Activity;
import ink.qingli.qinglireader.pages.play.ReviewActivity;
import ink.qingli.qinglireader.pages.post.EditStoryViewPagerActivity;
import ink.qingli.qinglireader.pages.post.SenceBackgroundActivity;
import ink.qingli.qinglireader.pages.post.WriteStoryViewPagerActivity;
import ink.qingli.qinglireader.pages.post.holder.CreateHeaderHolder;
import ink.qingli.qinglireader.pages.rank.fragment.RankLabelFragment;
import ink.qingli.qinglireader.pages.rank.fragment.RankLabelTabFragment;
import ink.qingli.qinglireader.pages.rank.fragment.RankTabFragment;
import ink.qingli.qinglireader.pages.report.ReportActivity;
import ink.qingli.qinglireader.pages.setting.AboutUsActivity;
import ink.qingli.qinglireader.pages.setting.CustomAdActivity;
import ink.qingli.qinglireader.pages.setting.FeedBackActivity;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;
import ink.qingli.qinglireader.pages.soundmode.holder.SoundControlHolder;
import ink.qingli.qinglireader.pages.story.StoryInnerActivity;
import ink.qingli.qinglireader.pages.trends.holder.RelaBookItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsImageAddHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;

public final class ActionClickRouter implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; it is final, so one instance always sends its clicks to
     * the same handler.
     */
    public final int action;
    /**
     * Kept as Object so one class can serve every caller; its real type must be the one that the
     * case for action casts to.
     */
    public final Object target;

    public ActionClickRouter(int action, Object target) {
          this.action = action;
          this.target = target;
       }

    /**
     * Casts and calls on every click, so a wrong pairing of action and target fails only once the
     * view is tapped.
     */
    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          ((EditViewPagerActivity)this.target).onPostClick(view);
          break;
       case 1:
          ((SigningArticleSelectActivity)this.target).onPostArticleClick(view);
          break;
       case 2:
          // Code 2 calls the static bridge, which forwards to the activity's private plus-button
          // handler.
          WorkManagerViewPagerActivity.onMoreClicked((WorkManagerViewPagerActivity)this.target, view);
          break;
       case 3:
          ChapterManangerFragment.forwardCreateChapterClick((ChapterManangerFragment)this.target, view);
          break;
       case 4:
          ((CharacterHolder)this.target).showBottomSheet(view);
          break;
       case 5:
          ((SigningGuideHolder)this.target).onGuideClick(view);
          break;
       case 6:
          MessageFragment.onViewClicked((MessageFragment)this.target, view);
          break;
       case 7:
          MineFragment.onViewClicked((MineFragment)this.target, view);
          break;
       case 8:
          MineListAdapter.onViewClicked((MineListAdapter)this.target, view);
          break;
       case 9:
          DollMakerX5Activity.onViewClicked((DollMakerX5Activity)this.target, view);
          break;
       case 10:
          ReviewActivity.onBackIconClick((ReviewActivity)this.target, view);
          break;
       case 11:
          EditStoryViewPagerActivity.onPostClick((EditStoryViewPagerActivity)this.target, view);
          break;
       case 12:
          SenceBackgroundActivity.onToTopClick((SenceBackgroundActivity)this.target, view);
          break;
       case 13:
          WriteStoryViewPagerActivity.onPostClick((WriteStoryViewPagerActivity)this.target, view);
          break;
       case 14:
          CreateHeaderHolder.invokeRandomClick((CreateHeaderHolder)this.target, view);
          break;
       case 15:
          RankLabelFragment.onViewClicked((RankLabelFragment)this.target, view);
          break;
       case 16:
          RankLabelTabFragment.onViewClicked((RankLabelTabFragment)this.target, view);
          break;
       case 17:
          RankTabFragment.onViewClicked((RankTabFragment)this.target, view);
          break;
       case 18:
          ReportActivity.onViewClicked((ReportActivity)this.target, view);
          break;
       case 19:
          AboutUsActivity.onQingliLogoClick((AboutUsActivity)this.target, view);
          break;
       case 20:
          CustomAdActivity.onStatusRowClick((CustomAdActivity)this.target, view);
          break;
       case 21:
          FeedBackActivity.submitFeedBack((FeedBackActivity)this.target, view);
          break;
       case 22:
          SoundModeActivity.startAutoPlayFromClick((SoundModeActivity)this.target, view);
          break;
       case 23:
          SoundControlHolder.onViewClicked((SoundControlHolder)this.target, view);
          break;
       case 24:
          StoryInnerActivity.onMoreClick((StoryInnerActivity)this.target, view);
          break;
       case 25:
          RelaBookItemHolder.restoreAddState((RelaBookItemHolder)this.target, view);
          break;
       // Every code not listed above ends here, so a mistyped code for another screen quietly
       // calls the upload trigger and then fails the cast if its target is not a
       // TrendsImageUploadListener.
       default:
          TrendsImageAddHolder.triggerUpload((TrendsImageUploadListener)this.target, view);
       }

    }
 }
