/*
 * Collects static helpers that each build an explicit Intent for one screen, attach the arguments
 * as named extras and launch it from the given Context. The class keeps no state, so calls can
 * come in any order. Every launch that expects a result casts the Context to Activity, so such
 * callers must be Activities, and the outcome reaches their onActivityResult under the request
 * code. Four comment and reply routes first ask SessionStore whether a user is logged in and
 * divert to the login screen when not. The extra key strings are a contract with the receiving
 * activities, which must read them back by exactly the same names.
 */
package ink.qingli.qinglireader.pages.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.bean.character.CharacterCardInfoSup;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.bind.PhoneBindActivity;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardActivity;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivity;
import ink.qingli.qinglireader.pages.comic.ComicActivity;
import ink.qingli.qinglireader.pages.comment.CommentPostActivity;
import ink.qingli.qinglireader.pages.comment.CommentReplyActivity;
import ink.qingli.qinglireader.pages.comment.NotifyCommentReplyActivity;
import ink.qingli.qinglireader.pages.comment.ReplyDialogActivity;
import ink.qingli.qinglireader.pages.danmaku.DanmakuReplyActivity;
import ink.qingli.qinglireader.pages.detail.AuthorRecommendEditActivitiy;
import ink.qingli.qinglireader.pages.detail.CharacterListActivity;
import ink.qingli.qinglireader.pages.detail.CharacterTipActivity;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.detail.task.CharacterRankActivity;
import ink.qingli.qinglireader.pages.discover.AllTagsActivity;
import ink.qingli.qinglireader.pages.discover.TagFilterActivity;
import ink.qingli.qinglireader.pages.index.IndexSearchActivity;
import ink.qingli.qinglireader.pages.letter.PrivateLetterActivity;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.login.PasswordLoginActivity;
import ink.qingli.qinglireader.pages.login.PhoneLoginActivity;
import ink.qingli.qinglireader.pages.login.VerificationCodeActivity;
import ink.qingli.qinglireader.pages.main.PostSelectedActivity;
import ink.qingli.qinglireader.pages.manager.CharacterManagerActivity;
import ink.qingli.qinglireader.pages.manager.EditArticlePostActivity;
import ink.qingli.qinglireader.pages.manager.EditViewPagerActivity;
import ink.qingli.qinglireader.pages.manager.SigningApplyActivity;
import ink.qingli.qinglireader.pages.manager.SigningArticleSelectActivity;
import ink.qingli.qinglireader.pages.manager.StoryManagerActivity;
import ink.qingli.qinglireader.pages.manager.WorkManagerActivity;
import ink.qingli.qinglireader.pages.manager.WorkManagerViewPagerActivity;
import ink.qingli.qinglireader.pages.message.BoardCastMessageActivity;
import ink.qingli.qinglireader.pages.message.MessageActivity;
import ink.qingli.qinglireader.pages.mine.subpage.MineInformationSettingActivity;
import ink.qingli.qinglireader.pages.mine.subpage.RecentReadActivity;
import ink.qingli.qinglireader.pages.pay.AutoPayArticleActivity;
import ink.qingli.qinglireader.pages.pay.FundsDetailsActivity;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import ink.qingli.qinglireader.pages.pay.InpourSuccActivity;
import ink.qingli.qinglireader.pages.pay.MyIncomeActivity;
import ink.qingli.qinglireader.pages.pay.MyWalletActivity;
import ink.qingli.qinglireader.pages.pay.SingleBookPayActivity;
import ink.qingli.qinglireader.pages.pay.SubscribeDetailActivity;
import ink.qingli.qinglireader.pages.pay.TransInpourActivity;
import ink.qingli.qinglireader.pages.play.ArticlePurchaseActivity;
import ink.qingli.qinglireader.pages.play.DollMakerX5Activity;
import ink.qingli.qinglireader.pages.play.PlayFactory;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayX5Activity;
import ink.qingli.qinglireader.pages.play.ReviewActivity;
import ink.qingli.qinglireader.pages.play.ToBeContinuedActivity;
import ink.qingli.qinglireader.pages.play.ToBeContinuedStoryActivity;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;
import ink.qingli.qinglireader.pages.post.ArticleTimingPostActivity;
import ink.qingli.qinglireader.pages.post.ChangeCharacterCreateActivity;
import ink.qingli.qinglireader.pages.post.CharacterCreateActivity;
import ink.qingli.qinglireader.pages.post.CharacterInfoSupplementActivity;
import ink.qingli.qinglireader.pages.post.EditStoryViewPagerActivity;
import ink.qingli.qinglireader.pages.post.ExtraPersonActivity;
import ink.qingli.qinglireader.pages.post.InputTextActivity;
import ink.qingli.qinglireader.pages.post.SenceBackgroundActivity;
import ink.qingli.qinglireader.pages.post.WriteStoryViewPagerActivity;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;
import ink.qingli.qinglireader.pages.post.task.ReadStreamTempTask;
import ink.qingli.qinglireader.pages.post.task.wrapper.PostWrapper;
import ink.qingli.qinglireader.pages.rank.RankActivity;
import ink.qingli.qinglireader.pages.report.ReportActivity;
import ink.qingli.qinglireader.pages.setting.AboutUsActivity;
import ink.qingli.qinglireader.pages.setting.ChangeIndexSexActivity;
import ink.qingli.qinglireader.pages.setting.CustomAdActivity;
import ink.qingli.qinglireader.pages.setting.DevelopToolsActivity;
import ink.qingli.qinglireader.pages.setting.FeedBackActivity;
import ink.qingli.qinglireader.pages.setting.LabActivity;
import ink.qingli.qinglireader.pages.setting.SettingActivity;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;
import ink.qingli.qinglireader.pages.story.PariseActivity;
import ink.qingli.qinglireader.pages.story.StoryInnerActivity;
import ink.qingli.qinglireader.pages.storypost.EditStoryPostActivity;
import ink.qingli.qinglireader.pages.storypost.StoryPostActivity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;
import ink.qingli.qinglireader.pages.trends.TrendsAfterWritePostActivity;
import ink.qingli.qinglireader.pages.trends.TrendsDetailActivity;
import ink.qingli.qinglireader.pages.trends.TrendsImageActivity;
import ink.qingli.qinglireader.pages.trends.TrendsPostActivity;
import ink.qingli.qinglireader.pages.trends.TrendsTagActivity;
import ink.qingli.qinglireader.pages.user.UserDetailActivity;
import ink.qingli.qinglireader.pages.web.WebX5Activity;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; every route is static and takes the launching Context first, so callers use it
 * without creating an instance.
 */
public class SpRouter {

    /**
     * Starts MainActivity with a boolean "preview" extra; goMain reuses it with false, so
     * MainActivity finds the key set when opened through either route.
     */
    public static void getMainPreview(Context context, boolean preview) {
        Intent intent = new Intent();
        intent.putExtra("preview", preview);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the chapter purchase screen for a result, passing the article, the chapter id and
     * name, the payment data and a mode string. The Context must be an Activity or the cast throws
     * ClassCastException, and the outcome comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void goPurchaseDialog(Context context, ArticleDetail articleDetail, String chapterId, String chapterName, ChapterPayment chapterPayment, String mode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ArticlePurchaseActivity.class);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("mode", mode);
        intent.putExtra("chapter_name", chapterName);
        intent.putExtra("chapter_payment", chapterPayment);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Single-book variant: same article and payment extras but no chapter name or mode, sent to
     * SingleBookPayActivity. The argument order differs from goPurchaseDialog: payment comes
     * before chapterId here.
     */
    public static void goPurchaseSingleDialog(Context context, ArticleDetail articleDetail, ChapterPayment payment, String chapterId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SingleBookPayActivity.class);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("chapter_payment", payment);
        intent.putExtra("chapter_id", chapterId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, every activity
     * above it is finished instead of a second main screen being stacked. setFlags replaces all
     * flags, which on this fresh Intent leaves exactly CLEAR_TOP.
     */
    public static void replaceMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Requires a logged-in session. When SessionStore reports none, the user is sent to the plain
     * login screen and the method returns, so the caller's onActivityResult gets nothing for
     * requestCode from this call.
     */
    public static void goCommentPost(Context context, ArticleDetail articleDetail, int requestCode) {
        if (!SessionStore.getInstance().isLogin(context)) {
            goLogin(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommentPostActivity.class);
        intent.putExtra("article_detail", articleDetail);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same login guard as goCommentPost. The reply screen receives the article, the comment being
     * answered, a type string, an index and the isItem flag, stored under the lower-case key
     * "isitem" that goItemCommentReplyNotify also uses.
     */
    public static void goReplyComment(Context context, ArticleDetail articleDetail, Comment comment, String type, int index, int requestCode, boolean isItem) {
        if (!SessionStore.getInstance().isLogin(context)) {
            goLogin(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommentReplyActivity.class);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("comment", comment);
        intent.putExtra("type", type);
        intent.putExtra("index", index);
        intent.putExtra("isitem", isItem);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Variant with no result: after the login guard it starts DanmakuReplyActivity with plain
     * startActivity, so no Activity cast is involved. ListRouterUtils.intentWithExtra is given the
     * target class and the article id as the first key and value; the chapter, stream and danmaku
     * ids are added on top.
     */
    public static void goReplyDanmakuComment(Context context, String articleId, String chapterId, String streamId, String danmakuId) {
        if (!SessionStore.getInstance().isLogin(context)) {
            goLogin(context);
            return;
        }
        Intent intent = ListRouterUtils.intentWithExtra(context, DanmakuReplyActivity.class, "article_id", articleId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("danmaku_id", danmakuId);
        context.startActivity(intent);
    }

    /**
     * Overload that also passes uid, type and index and starts for a result. Unlike the four-id
     * version it casts Context to Activity, so it must be called from an Activity.
     */
    public static void goReplyDanmakuComment(Context context, String articleId, String chapterId, String streamId, String danmakuId, String uid, String type, int index, int requestCode) {
        if (!SessionStore.getInstance().isLogin(context)) {
            goLogin(context);
            return;
        }
        Intent intent = ListRouterUtils.intentWithExtra(context, DanmakuReplyActivity.class, "article_id", articleId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("danmaku_id", danmakuId);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.putExtra("index", index);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Extras are put before setClass, which is harmless because setClass only sets the target
     * component and leaves the extras in place.
     */
    public static void goCharacterDetail(Context context, String articleId, String characterTipId) {
        Intent intent = new Intent();
        intent.putExtra("article_id", articleId);
        intent.putExtra("character_tip_id", characterTipId);
        intent.setClass(context, CharacterTipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Article-comment notification: comment_id goes in through the helper and article_id after it.
     * goItemCommentReplyNotify targets the same screen but marks isitem true.
     */
    public static void goCommentReplyNotify(Context context, String articleId, String commentId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, NotifyCommentReplyActivity.class, "comment_id", commentId);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * Reuses the "article_id" key for an item id and adds isitem=true; the key name alone does not
     * tell the receiver which kind of id it got, only the flag does.
     */
    public static void goItemCommentReplyNotify(Context context, String itemId, String commentId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, NotifyCommentReplyActivity.class, "comment_id", commentId);
        intent.putExtra("article_id", itemId);
        intent.putExtra("isitem", true);
        context.startActivity(intent);
    }

    /**
     * The request code is fixed to ToBeContinuedActivity.CONTINUED_ACTIVITY, so the caller's
     * onActivityResult must match on that constant rather than on a code it chose.
     */
    public static void goContinued(Context context, ArticleDetail articleDetail) {
        Intent intent = new Intent();
        intent.setClass(context, ToBeContinuedActivity.class);
        intent.putExtra("article_detail", articleDetail);
        ((Activity) context).startActivityForResult(intent, ToBeContinuedActivity.CONTINUED_ACTIVITY);
    }

    /**
     * Story variant, where the caller supplies the request code.
     */
    public static void goContinuedStory(Context context, ArticleDetail articleDetail, int code) {
        Intent intent = new Intent();
        intent.setClass(context, ToBeContinuedStoryActivity.class);
        intent.putExtra("article_detail", articleDetail);
        ((Activity) context).startActivityForResult(intent, code);
    }

    /**
     * Launches two activities at once: startActivities puts the card list underneath and the
     * single card on top, so pressing back from the card lands on the list even if the list was
     * not open before. Only the second intent carries the card.
     */
    public static void goCharacterCardListShare(Context context, CharacterCard card) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterCardListActivity.class);

        Intent intent1 = new Intent();
        intent1.setClass(context, CharacterCardActivity.class);
        intent1.putExtra("character_card", card);
        context.startActivities(new Intent[]{intent, intent1});
    }

    /**
     * Opens only the card page and sets character_card_list_page_generate true, whereas
     * goCharacterCardListShare builds the list below it instead.
     */
    public static void goCharacterCardShare(Context context, CharacterCard card) {
        Intent intent1 = new Intent();
        intent1.setClass(context, CharacterCardActivity.class);
        intent1.putExtra("character_card", card);
        intent1.putExtra("character_card_list_page_generate", true);
        context.startActivity(intent1);
    }

    /**
     * The list is cast to Serializable for putExtra, so it must be a Serializable implementation
     * such as ArrayList; any other list makes the cast throw ClassCastException before anything
     * starts.
     */
    public static void goCharacterEdit(Context context, String articleId, List<Character> characters, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterManagerActivity.class);
        intent.putExtra("character", (Serializable) characters);
        intent.putExtra("article_id", articleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Sends preview as an explicit false rather than leaving the key absent.
     */
    public static void goMain(Context context) {
        getMainPreview(context, false);
    }

    /**
     * The routes from here through goLab hand only the target class to HolderUtils.startActivity
     * and pass no extras.
     */
    public static void goAutoPay(Context context) {
        HolderUtils.startActivity(context, AutoPayArticleActivity.class);
    }

    public static void goAboutUs(Context context) {
        HolderUtils.startActivity(context, AboutUsActivity.class);
    }

    public static void postSelect(Context context) {
        HolderUtils.startActivity(context, PostSelectedActivity.class);
    }

    public static void goDevelop(Context context) {
        HolderUtils.startActivity(context, DevelopToolsActivity.class);
    }

    public static void goPostTrends(Context context) {
        HolderUtils.startActivity(context, TrendsPostActivity.class);
    }

    public static void goCustomAd(Context context) {
        HolderUtils.startActivity(context, CustomAdActivity.class);
    }

    public static void goLab(Context context) {
        HolderUtils.startActivity(context, LabActivity.class);
    }

    /**
     * Opens the extra-person screen for a result without an index; the overload goExtra(context,
     * index, requestCode) adds one.
     */
    public static void goExtra(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ExtraPersonActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goSigningApply(Context context) {
        HolderUtils.startActivity(context, SigningApplyActivity.class);
    }

    /**
     * No extras are sent, so whatever gets chosen on this screen can only come back through the
     * result for requestCode.
     */
    public static void goSigningSelect(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SigningArticleSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goRecentView(Context context) {
        HolderUtils.startActivity(context, RecentReadActivity.class);
    }

    /**
     * putParcelableArrayListExtra needs an ArrayList, so the List is cast; passing another List
     * type, such as a linked or unmodifiable list, throws ClassCastException.
     */
    public static void goCharacterList(Context context, String articleID, List<ArticleCharacter> characters) {
        Intent intent = new Intent();
        intent.putExtra("article_id", articleID);
        intent.putParcelableArrayListExtra("character",
                (ArrayList<? extends Parcelable>) characters);
        intent.setClass(context, CharacterListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Profile settings open for a result with the current UserDetail under the key "userdetail",
     * which has no underscore.
     */
    public static void goMineSetting(Context context, UserDetail userDetail, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MineInformationSettingActivity.class);
        intent.putExtra("userdetail", userDetail);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Switches reading mode to PlayNativeActivity with from set to "comic" and mode_change true.
     * FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of that activity to the top of the
     * task instead of creating another one, and in that case the existing instance receives the
     * new intent.
     */
    public static void goBangumiWithModeChange(Context context, String articleID) {
        Intent intent = ListRouterUtils.intentWithExtra(context, PlayNativeActivity.class, "article_id", articleID);
        intent.putExtra("from", "comic");
        intent.putExtra("mode_change", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Unlike the native and sound switches, this one sets no from extra and no reorder flag.
     */
    public static void goComicWithModeChange(Context context, String articleID) {
        Intent intent = ListRouterUtils.intentWithExtra(context, ComicActivity.class, "article_id", articleID);
        intent.putExtra("mode_change", true);
        context.startActivity(intent);
    }

    /**
     * Mirrors goBangumiWithModeChange with from set to "sound"; goSoundMode opens the same screen
     * without mode_change or the reorder flag.
     */
    public static void goListenWithModeChange(Context context, String articleID) {
        Intent intent = ListRouterUtils.intentWithExtra(context, SoundModeActivity.class, "article_id", articleID);
        intent.putExtra("from", "sound");
        intent.putExtra("mode_change", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void goBoardCast(Context context) {
        HolderUtils.startActivity(context, BoardCastMessageActivity.class);
    }

    public static void goChangeIndex(Context context, boolean isInit) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeIndexSexActivity.class);
        intent.putExtra("isinit", isInit);
        context.startActivity(intent);
    }

    public static void goSetting(Context context) {
        HolderUtils.startActivity(context, SettingActivity.class);
    }

    /**
     * The parameter named coinGold is sent under "type_details", so FundsDetailsActivity reads it
     * by that key, not by the parameter name.
     */
    public static void goFundsDetails(Context context, String coinGold) {
        Intent intent = new Intent();
        intent.putExtra("type_details", coinGold);
        intent.setClass(context, FundsDetailsActivity.class);
        context.startActivity(intent);
    }

    public static void goMyIncome(Context context) {
        HolderUtils.startActivity(context, MyIncomeActivity.class);
    }

    public static void goCharacterRank(Context context) {
        HolderUtils.startActivity(context, CharacterRankActivity.class);
    }

    /**
     * The two goTag overloads open TagListActivity by tag name, and the second also passes mt_sub.
     * goTagId and goTagHor reach the same screen keyed by tag_id, so the receiver may get either
     * key.
     */
    public static void goTag(Context context, String tagname) {
        Intent intent = new Intent();
        intent.setClass(context, TagListActivity.class);
        intent.putExtra("tagname", tagname);
        context.startActivity(intent);
    }

    public static void goTag(Context context, String tagname, int mt_sub) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TagListActivity.class, "tagname", tagname);
        intent.putExtra("mt_sub", mt_sub);
        context.startActivity(intent);
    }

    /**
     * Prefills the password login with the mobile number under "mobile", the same key
     * goVerificationCode uses.
     */
    public static void goPasswrodLogin(Context context, String mobile) {
        Intent intent = new Intent();
        intent.setClass(context, PasswordLoginActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Login for a result with no extras, unlike goLogin(Context), which goes through HolderUtils
     * and expects nothing back.
     */
    public static void goLoginResult(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goFeedBack(Context context) {
        HolderUtils.startActivity(context, FeedBackActivity.class);
    }

    /**
     * Opens the character change screen for a result with the Character object and its article id.
     */
    public static void goDollMakerChangeMod(Context context, Character character, String articleId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeCharacterCreateActivity.class);
        intent.putExtra("character", character);
        intent.putExtra("article_id", articleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Both goDollMaker overloads reach DollMakerX5Activity with factory_id set through the helper.
     * This one passes character_id and article_id, the other passes type_character_card instead,
     * so the receiver can tell them apart by which keys are present.
     */
    public static void goDollMaker(Context context, String name, String factoryId, String characterId, String articleId, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, DollMakerX5Activity.class, "factory_id", factoryId);
        intent.putExtra("character_id", characterId);
        intent.putExtra("article_id", articleId);
        intent.putExtra("name", name);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goDollMaker(Context context, String name, String factoryId, String typeCharacterCard, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, DollMakerX5Activity.class, "factory_id", factoryId);
        intent.putExtra("name", name);
        intent.putExtra("type_character_card", typeCharacterCard);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * This is the entry the login guards above call. It starts LoginActivity with no extras and no
     * result, so callers of the guarded routes are not told when login finishes.
     */
    public static void goLogin(Context context) {
        HolderUtils.startActivity(context, LoginActivity.class);
    }

    /**
     * character_card_info_sup is added only when non-null, so the screen sees the key absent
     * rather than a stored null, and hasExtra on the receiver tells the two cases apart.
     */
    public static void goCharacterInfoSupplement(Context context, Character character, CharacterCardInfoSup characterCardInfoSup, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterInfoSupplementActivity.class);
        intent.putExtra("character", character);
        if (characterCardInfoSup != null) {
            intent.putExtra("character_card_info_sup", characterCardInfoSup);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Recharge screen opened with only a from tag.
     */
    public static void goInpourDetails(Context context, String from, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, InpourActivity.class, "from", from);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Fuller recharge route: the coin or gold type goes in through the helper, then the article
     * id, chapter id and from.
     */
    public static void goInpourDetails(Context context, String coinGold, String articleId, String chapterId, String from, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, InpourActivity.class, "inpour_coin_gold", coinGold);
        intent.putExtra("article_id", articleId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Automatic recharge goes to TransInpourActivity, not InpourActivity. The amount type, channel
     * and bonus flag use keys prefixed auto_, and the bonus key is spelled "auto_use_bouns", which
     * is exactly how the receiver has to read it.
     */
    public static void goInpourDetailsAuto(Context context, String articleId, String chapterId, String from, String amountType, String channel, boolean useBouns, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TransInpourActivity.class, "from", from);
        intent.putExtra("article_id", articleId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("auto_amount_type", amountType);
        intent.putExtra("auto_channel", channel);
        intent.putExtra("auto_use_bouns", useBouns);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The amount travels as a long under inpour_coin_amount, so the receiver has to use
     * getLongExtra; an int read would not match the stored long and would return its default.
     */
    public static void goInpourSucc(Context context, long coin, String type, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, InpourSuccActivity.class);
        intent.putExtra("inpour_coin_amount", coin);
        intent.putExtra("inpour_coin_type", type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above plus residue_chances; through the shorter overload that key is absent.
     */
    public static void goInpourSucc(Context context, long coin, String type, int residueChances, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, InpourSuccActivity.class);
        intent.putExtra("inpour_coin_amount", coin);
        intent.putExtra("inpour_coin_type", type);
        intent.putExtra("residue_chances", residueChances);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Wallet for a result with auto_ad true; goUserWallet at the end opens the same screen without
     * that key.
     */
    public static void goUserWalletAutoAd(Context context, UserWallet userWallet, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MyWalletActivity.class);
        intent.putExtra("user_wallet", userWallet);
        intent.putExtra("auto_ad", true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same intent as goDetail: DetailVersion2Activity with article_id and no flags.
     */
    public static void notifyGoDetail(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, DetailVersion2Activity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * PlayFactory.getPlayActivity chooses the player Activity class from the context at call time,
     * so the target can differ between calls. setFlags leaves only REORDER_TO_FRONT. Both short
     * goPlay overloads use the fixed request code 3453, while the six-argument overload takes its
     * code from the caller.
     */
    public static void goPlay(Context context, String articleId, String from, String tagName, String tagId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayFactory.getPlayActivity(context));
        intent.putExtra("article_id", articleId);
        intent.putExtra("from", from);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("tag_id", tagId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) context).startActivityForResult(intent, 3453);
    }

    /**
     * covers must be an ArrayList for the cast. index is passed through unchecked, so keeping it
     * within 0..size-1 is up to the caller.
     */
    public static void goImageBig(Context context, List<Cover> covers, int index) {
        Intent intent = new Intent();
        intent.setClass(context, TrendsImageActivity.class);
        intent.putParcelableArrayListExtra("cover_list",
                (ArrayList<? extends Parcelable>) covers);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Opens trends detail by id only; the overload taking a Trends object sends the whole object
     * under "trends" instead, and neither one sets both keys.
     */
    public static void goTrendsDetail(Context context, String itemId) {
        Intent intent = new Intent();
        intent.setClass(context, TrendsDetailActivity.class);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    /**
     * Sound mode without mode_change or the reorder flag.
     */
    public static void goSoundMode(Context context, String articleId, String from) {
        Intent intent = ListRouterUtils.intentWithExtra(context, SoundModeActivity.class, "article_id", articleId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Detail page for a result under the fixed code 3433, shared with goDetailCommentPlay;
     * goDetail opens the same page without expecting a result.
     */
    public static void goDetailPlay(Context context, String articleId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, DetailVersion2Activity.class, "article_id", articleId);
        ((Activity) context).startActivityForResult(intent, 3433);
    }

    /**
     * Plain comic entry without mode_change; compare goComicWithModeChange.
     */
    public static void goComic(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ComicActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * The url string is passed to WebX5Activity as given, without any check here.
     */
    public static void goCommentWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebX5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void goPhoneBind(Context context) {
        HolderUtils.startActivity(context, PhoneBindActivity.class);
    }

    /**
     * Result variant of goPhoneBind, returning under the caller's code.
     */
    public static void goPhoneBindResult(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneBindActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same fixed code 3433 as goDetailPlay and adds go_comment and from_play, both true,
     * so one result handler in the caller covers both routes.
     */
    public static void goDetailCommentPlay(Context context, String articleId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, DetailVersion2Activity.class, "article_id", articleId);
        intent.putExtra("go_comment", true);
        intent.putExtra("from_play", true);
        ((Activity) context).startActivityForResult(intent, 3433);
    }

    public static void goDetail(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, DetailVersion2Activity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * Private letter thread opened for a result, keyed by the sender uid and display name.
     */
    public static void goPrivateLetterDetail(Context context, String uid, String name, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, PrivateLetterActivity.class, "private_letter_sender_uid", uid);
        intent.putExtra("private_letter_sender_name", name);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Optional arguments are left out rather than sent as placeholders. index is added only when
     * it is not -1, and sence_background_id only when backgroundId is neither null nor empty,
     * since TextUtils.isEmpty covers both. For example, goSence(ctx, 7, -1, "") sends no extras at
     * all and its result comes back under code 7.
     */
    public static void goSence(Context context, int requestCode, int index, String backgroundId) {
        Intent intent = new Intent();
        if (index != -1) {
            intent.putExtra("index", index);
        }
        if (!TextUtils.isEmpty(backgroundId)) {
            intent.putExtra("sence_background_id", backgroundId);
        }
        intent.setClass(context, SenceBackgroundActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void postArticle(Context context) {
        HolderUtils.startActivity(context, ArticlePostActivity.class);
    }

    /**
     * Same target and flag as replaceMain. addFlags ORs into the flags while replaceMain uses
     * setFlags, but on a fresh Intent both end with only FLAG_ACTIVITY_CLEAR_TOP, so the two
     * intents come out identical.
     */
    public static void restart(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void goPostAfterWrite(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, TrendsAfterWritePostActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * type is an int here, while the type extras in the comment and login routes are strings, so
     * each receiver must use the matching getter.
     */
    public static void goRank(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(context, RankActivity.class);
        context.startActivity(intent);
    }

    /**
     * Four routes open IndexSearchActivity: bare, with search_keywords, with article_type and
     * tag_name, or with search_select for a result. Only the last one returns a result.
     */
    public static void goSearch(Context context) {
        HolderUtils.startActivity(context, IndexSearchActivity.class);
    }

    public static void goSearchWord(Context context, String word) {
        Intent intent = new Intent();
        intent.putExtra("search_keywords", word);
        intent.setClass(context, IndexSearchActivity.class);
        context.startActivity(intent);
    }

    public static void goSearchTag(Context context, int articleType, String tagName) {
        Intent intent = new Intent();
        intent.putExtra("article_type", articleType);
        intent.putExtra("tag_name", tagName);
        intent.setClass(context, IndexSearchActivity.class);
        context.startActivity(intent);
    }

    public static void goSearchSelected(Context context, int search, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, IndexSearchActivity.class);
        intent.putExtra("search_select", search);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goAuthorRecommendEdit(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, AuthorRecommendEditActivitiy.class);
        intent.putExtra("article_id", id);
        context.startActivity(intent);
    }

    /**
     * Character creation for a result with only article_id; the no-argument goSelectDollFactory
     * sends type_character_card instead and expects nothing back.
     */
    public static void goSelectDollFactory(Context context, String id, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, CharacterCreateActivity.class, "article_id", id);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Shorter goPlay without tag data; it uses the same factory-chosen class, flag and fixed code
     * 3453 as the five-argument version.
     */
    public static void goPlay(Context context, String articleId, String from) {
        Intent intent = new Intent();
        intent.setClass(context, PlayFactory.getPlayActivity(context));
        intent.putExtra("article_id", articleId);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) context).startActivityForResult(intent, 3453);
    }

    /**
     * The five-argument overload also sends chapter_pay_status and adds FLAG_ACTIVITY_CLEAR_TOP;
     * this one does neither.
     */
    public static void goEditViewPager(Context context, PostDetail postDetail, int signPayStatus, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, EditViewPagerActivity.class);
        intent.putExtra("postdetail", postDetail);
        intent.putExtra("sign_pay_status", signPayStatus);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * new_create is always true here. The four-argument overload adds sign_pay_status and
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goPostViewpagerWrite(Context context, PostDetail postDetail, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, WriteViewPagerActivity.class);
        intent.putExtra("postdetail", postDetail);
        intent.putExtra("new_create", true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The caller chooses the request code here, and stream_id is set only for a non-empty
     * streamId, so for null or empty input the player sees no stream_id key.
     */
    public static void goPlay(Context context, String articleId, String chapterId, String streamId, String from, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, PlayFactory.getPlayActivity(context));
        intent.putExtra("article_id", articleId);
        intent.putExtra("chapter_id", chapterId);
        if (!TextUtils.isEmpty(streamId)) {
            intent.putExtra("stream_id", streamId);
        }
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Always targets PlayX5Activity directly instead of asking PlayFactory, keyed by the preview
     * token; stream_id is optional, as in goPlay.
     */
    public static void goPlayPreview(Context context, String previewToken, String streamId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, PlayX5Activity.class, "preview_token", previewToken);
        if (!TextUtils.isEmpty(streamId)) {
            intent.putExtra("stream_id", streamId);
        }
        context.startActivity(intent);
    }

    /**
     * WriteStoryViewPagerActivity starts only once ReadStreamTempTask reports back, so the launch
     * happens asynchronously after this method returns. Both callbacks open the writer with
     * new_create true, so a failed read still opens the editor, just without the task's
     * characters.
     */
    public static void goPostStory(Context context, PostDetail postDetail) {
        new ReadStreamTempTask(context, new ActionListener<PostWrapper>() {
            @Override
            public void Succ(PostWrapper postWrapper) {
                // Writes into the caller's own PostDetail object, so the caller's reference also
                // holds the new characters after success.
                postDetail.setCharacters(postWrapper.getCharacters());
                Intent intent = new Intent();
                intent.setClass(context, WriteStoryViewPagerActivity.class);
                intent.putExtra("postdetail", postDetail);
                intent.putExtra("new_create", true);
                context.startActivity(intent);
            }

            @Override
            public void Error(String message) {
                Intent intent = new Intent();
                intent.setClass(context, WriteStoryViewPagerActivity.class);
                intent.putExtra("postdetail", postDetail);
                intent.putExtra("new_create", true);
                context.startActivity(intent);
            }
        }).execute();
    }

    /**
     * streams is cast to Serializable for stream_data, so it must be a Serializable list. The key
     * here is post_detail with an underscore, unlike the postdetail key of the pager routes.
     */
    public static void postStory(Context context, final PostDetail postDetail, List<Stream> streams, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("post_detail", postDetail);
        intent.putExtra("stream_data", (Serializable) streams);
        intent.setClass(context, StoryPostActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Story info editing for a result, by article id only.
     */
    public static void editStoryInfo(Context context, String articleId, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("article_id", articleId);
        intent.setClass(context, EditStoryPostActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goEditStoryViewPager(Context context, PostDetail postDetail, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, EditStoryViewPagerActivity.class);
        intent.putExtra("postdetail", postDetail);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens phone login through HolderUtils; goPhoneLogin below targets the same class but adds
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes screens above an existing instance.
     */
    public static void goCodeLogin(Context context) {
        HolderUtils.startActivity(context, PhoneLoginActivity.class);
    }

    public static void goVerificationCode(Context context, String mobile) {
        Intent intent = new Intent();
        intent.setClass(context, VerificationCodeActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    public static void goPhoneLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same screen as the two-argument goExtra, with the index added.
     */
    public static void goExtra(Context context, int index, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ExtraPersonActivity.class);
        intent.putExtra("index", index);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The type parameter is sent under the key emoji_type_id.
     */
    public static void goPutIn(Context context, String type, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("emoji_type_id", type);
        intent.setClass(context, InputTextActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goWorkManager(Context context) {
        HolderUtils.startActivity(context, WorkManagerActivity.class);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this pager in
     * the task before the result launch.
     */
    public static void goWorkManagerViewpagerDetail(Context context, ArticleDetail articleDetail, int index, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, WorkManagerViewPagerActivity.class);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goEditArticle(Context context, String articleId, int requestCode) {
        Intent intent = ListRouterUtils.intentWithExtra(context, EditArticlePostActivity.class, "article_id", articleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Timed publishing carries the post under post_detail, plus the word count and both pay
     * statuses as ints.
     */
    public static void goTimingPost(Context context, PostDetail postDetail, int words, int signPayStatus, int chapterPayStatus, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleTimingPostActivity.class);
        intent.putExtra("post_detail", postDetail);
        intent.putExtra("words_count", words);
        intent.putExtra("sign_pay_status", signPayStatus);
        intent.putExtra("chapter_pay_status", chapterPayStatus);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * User profile for a result under the fixed code 9004, which goOtherDetailStory also uses
     * after adding is_story true.
     */
    public static void goOtherDetail(Context context, String uid) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.setClass(context, UserDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, 9004);
    }

    public static void goMineCharacterCard(Context context) {
        HolderUtils.startActivity(context, CharacterCardListActivity.class);
    }

    /**
     * The boolean parameter named type is sent as import_flag together with article_id, and the
     * list returns a result; the one-argument overload opens it plainly through HolderUtils.
     */
    public static void goMineCharacterCard(Context context, boolean type, String articleId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterCardListActivity.class);
        intent.putExtra("import_flag", type);
        intent.putExtra("article_id", articleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goSelectDollFactory(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterCreateActivity.class);
        intent.putExtra("type_character_card", "character_card");
        context.startActivity(intent);
    }

    /**
     * tagname and tag_id are each added only when non-empty, while index is always sent; with both
     * strings empty the tag list opens with just an index.
     */
    public static void goTagHor(Context context, int index, String tagName, String tagId) {
        Intent intent = new Intent();
        intent.setClass(context, TagListActivity.class);
        if (!TextUtils.isEmpty(tagName)) {
            intent.putExtra("tagname", tagName);
        }
        if (!TextUtils.isEmpty(tagId)) {
            intent.putExtra("tag_id", tagId);
        }
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void goMessage(Context context) {
        HolderUtils.startActivity(context, MessageActivity.class);
    }

    /**
     * The play list is cast to Serializable, and the request code is fixed to
     * ReviewActivity.REVIEW.
     */
    public static void goPreview(Context context, List<Play> playList, String streamId) {
        Intent intent = new Intent();
        intent.setClass(context, ReviewActivity.class);
        intent.putExtra("playlist", (Serializable) playList);
        intent.putExtra("stream_id", streamId);
        ((Activity) context).startActivityForResult(intent, ReviewActivity.REVIEW);
    }

    public static void goTrendsTag(Context context, String tagId, String tagName) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TrendsTagActivity.class, "tag_id", tagId);
        intent.putExtra("tagname", tagName);
        context.startActivity(intent);
    }

    public static void goZan(Context context) {
        HolderUtils.startActivity(context, PariseActivity.class);
    }

    public static void goTrendsDetail(Context context, Trends trends) {
        Intent intent = new Intent();
        intent.setClass(context, TrendsDetailActivity.class);
        intent.putExtra("trends", trends);
        context.startActivity(intent);
    }

    /**
     * The goTagId overloads mirror goTag but put tag_id in first through the helper, with tagname
     * alongside.
     */
    public static void goTagId(Context context, String tagid, String tagname) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TagListActivity.class, "tag_id", tagid);
        intent.putExtra("tagname", tagname);
        context.startActivity(intent);
    }

    public static void goTagId(Context context, String tagid, String tagname, int mt_sub) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TagListActivity.class, "tag_id", tagid);
        intent.putExtra("tagname", tagname);
        intent.putExtra("mt_sub", mt_sub);
        context.startActivity(intent);
    }

    /**
     * tagLibs must be an ArrayList for the cast to putParcelableArrayListExtra.
     */
    public static void goAllTags(Context context, List<TagLib> tagLibs) {
        Intent intent = new Intent();
        intent.setClass(context, AllTagsActivity.class);
        intent.putParcelableArrayListExtra("tag", (ArrayList<? extends Parcelable>) tagLibs);
        context.startActivity(intent);
    }

    /**
     * The helper sets library_id; category_id and tag follow.
     */
    public static void goTagFilter(Context context, String tag, String libid, String categoryId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, TagFilterActivity.class, "library_id", libid);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * Five report routes share ReportActivity: article_id for articles or item_id for items,
     * optionally with extra or comment ids. Each call sets only one of article_id and item_id.
     */
    public static void goReport(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    public static void goItemReport(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra("item_id", articleId);
        context.startActivity(intent);
    }

    public static void goReportExtra(Context context, String articleId, String extra) {
        Intent intent = ListRouterUtils.intentWithExtra(context, ReportActivity.class, "article_id", articleId);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    /**
     * comment_reply_id is set only when non-empty, so with a null or empty reply id only
     * comment_id identifies the target.
     */
    public static void goReportCommentReply(Context context, String articleId, String commentId, String commentReplyId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, ReportActivity.class, "article_id", articleId);
        intent.putExtra("comment_id", commentId);
        if (!TextUtils.isEmpty(commentReplyId)) {
            intent.putExtra("comment_reply_id", commentReplyId);
        }
        context.startActivity(intent);
    }

    /**
     * Item variant: the parameter called articleId is sent as item_id.
     */
    public static void goItemReportCommentReply(Context context, String articleId, String commentId, String commentReplyId) {
        Intent intent = ListRouterUtils.intentWithExtra(context, ReportActivity.class, "item_id", articleId);
        intent.putExtra("comment_id", commentId);
        if (!TextUtils.isEmpty(commentReplyId)) {
            intent.putExtra("comment_reply_id", commentReplyId);
        }
        context.startActivity(intent);
    }

    /**
     * type is used twice, as the type extra and as the request code, so the caller's
     * onActivityResult sees the same number it passed in. comments must be Serializable for the
     * cast, such as an ArrayList.
     */
    public static void goReplyDialog(Context context, Comment comment, ArticleDetail articleDetail, List<Comment> comments, int index, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ReplyDialogActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("comment_list", (Serializable) comments);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, type);
    }

    /**
     * Unlike every other intent built in this class, this one adds FLAG_ACTIVITY_NEW_TASK, which
     * lets startActivity run from a Context that is not an Activity.
     */
    public static void goStoryManager(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StoryManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The parameter action is sent as sign_pay_status, and CLEAR_TOP is added on top of the
     * default flags.
     */
    public static void goPostViewpagerWrite(Context context, final PostDetail postDetail, int action, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, WriteViewPagerActivity.class);
        intent.putExtra("postdetail", postDetail);
        intent.putExtra("new_create", true);
        intent.putExtra("sign_pay_status", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Login with a type string and no result; it differs from goLogin(Context), which goes through
     * HolderUtils and sends no extras.
     */
    public static void goLogin(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void goOtherDetailStory(Context context, String uid) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("is_story", true);
        intent.setClass(context, UserDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, 9004);
    }

    public static void goStoryTag(Context context, String tagId, String tagName) {
        Intent intent = ListRouterUtils.intentWithExtra(context, StoryInnerActivity.class, "tag_id", tagId);
        intent.putExtra("tagname", tagName);
        context.startActivity(intent);
    }

    /**
     * Subscription details open without a result.
     */
    public static void goSubscribeDetail(Context context, ArticleDetail articleDetail) {
        Intent intent = new Intent();
        intent.setClass(context, SubscribeDetailActivity.class);
        intent.putExtra("article_detail", articleDetail);
        context.startActivity(intent);
    }

    /**
     * Compared with the four-argument goEditViewPager, this adds chapter_pay_status and
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goEditViewPager(Context context, PostDetail detail, int signPayStatus, int chapterPayStatus, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, EditViewPagerActivity.class);
        intent.putExtra("postdetail", detail);
        intent.putExtra("sign_pay_status", signPayStatus);
        intent.putExtra("chapter_pay_status", chapterPayStatus);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Wallet for a result without auto_ad, so the receiver finds that key absent.
     */
    public static void goUserWallet(Context context, UserWallet userWallet, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MyWalletActivity.class);
        intent.putExtra("user_wallet", userWallet);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
