/*
 * Binds one Feed into a card with a cover, a tag label, an intro or title with a tag badge drawn
 * in front of it, update state, view count and a sign mark, then wires clicks. render stores the
 * chosen tag in tagTop, which onTagClick reads later to open the tag page. Card clicks go through
 * CardDispatchClickListener, which is given this holder and the bind arguments; onFeedClick
 * forwards them to onPlayClick, which picks the source label passed to SpRouter.goPlay.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.text.TagTextSpan;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.helper.MarkHelper;
import ink.qingli.qinglireader.pages.index.holder.provider.DoubleOutlineProvider;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Random;

public class DoubleCardHolder  extends RecyclerView.ViewHolder {

    private FrameLayout mContainer ;
    private FrameLayout mInnerContainer;
    private SimpleDraweeView mCover;
    private TextView mSigning;
    private TextView mHotCount;
    private TextView mUpdateInfo;
    private TextView mTitle;
    private TextView mAuthor;
    private FrameLayout mTagContainer;
    private TextView mTagName;
   /**
    * Rewritten on each render; tagTop must match the current feed because the tag click handler
    * reads it after binding.
    */
   private  SpannableString spannableTitle;
   private Tag tagTop;



    private Context mContext;
    public DoubleCardHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mContainer =  itemView.findViewById(R.id.index_item_container);
        mInnerContainer =  itemView.findViewById(R.id.index_item_inner_container);
        mCover = itemView.findViewById(R.id.index_item_cover);
        mSigning = itemView.findViewById(R.id.index_item_signing);
        mHotCount =  itemView.findViewById(R.id.index_item_hot_count);
        mUpdateInfo =  itemView.findViewById(R.id.index_item_update_info);
        mTitle =   itemView.findViewById(R.id.index_item_title);
        mAuthor =  itemView.findViewById(R.id.index_item_author);
        mTagContainer =  (FrameLayout) itemView.findViewById(R.id.tag_container);
        mTagName = itemView.findViewById(R.id.tag_item);
    }

    public void render(Feed feed , String tagId ,String tag_type , String entryElement ){
        if(mContext == null || feed == null || feed.getArticle_detail() == null){
            return ;
        }
        // Clips the inner container's children to the outline that DoubleOutlineProvider supplies.
        mInnerContainer.setOutlineProvider(new DoubleOutlineProvider());
        mInnerContainer.setClipToOutline(true);
         ArticleDetail detail = feed.getArticle_detail();
        itemView.setTag(detail.getArticle_id());
         if(detail.getCover() != null){
             HolderUtils.showCover(detail, mCover);
         }

         //获取Tag条件
        tagTop = null;
        // tagTop is cleared first so a recycled holder does not keep the previous article's tag.
        // With more than two tags the pick skips the first and last: five tags give nextInt(3) +
        // 1, so index 1, 2 or 3. One or two tags always use the first.
        if(detail.getTags() != null && detail.getTags().size()>0){
            Random random = new Random();
            if(detail.getTags().size() > 2){
                //从1到size-2 随机获得一个Tag作为标签,如果数组越界，默认拿第零个
                int index = random.nextInt(detail.getTags().size()-2) + 1;
                if(index < 0 || index >= detail.getTags().size()){
                    index = 0;
                }
                tagTop = detail.getTags().get(index);
            }else{
                tagTop = detail.getTags().get(0);
            }
        }






        // An intro takes priority and fills three fixed lines with the author hidden; otherwise
        // the title gets two lines, plus the author when a user name exists. Each text starts with
        // a space that the tag badge is drawn over.
        if(!TextUtils.isEmpty(detail.getIntro())){
            mAuthor.setVisibility(View.GONE);
            mTitle.setMaxLines(3);
            mTitle.setMinLines(3);
            spannableTitle = new SpannableString(" "+detail.getIntro());

        }else if(!TextUtils.isEmpty(detail.getTitle())){
            spannableTitle = new SpannableString(" "+detail.getTitle());
            mTitle.setMaxLines(2);
            mTitle.setMinLines(2);
            if(detail.getAuthor() != null && !TextUtils.isEmpty(detail.getAuthor().getUser_name())){
                mAuthor.setVisibility(View.VISIBLE);
                mAuthor.setText(String.format(mContext.getString(R.string.author_with_name), detail.getAuthor().getUser_name()));
            }else{
                mAuthor.setVisibility(View.GONE);
            }
        }else{
            // An empty title has no character to carry the badge, so the span step below is
            // skipped.
            spannableTitle = new SpannableString("");
        }







        // Without a tag, both the badge and the tag label fall back to the app name string.
        TagTextSpan tagSpan = new TagTextSpan(mContext, R.color.sp_trans,
                tagTop==null? mContext.getString(R.string.app_name) : tagTop.getTag_name());
        tagSpan.setRightMargin(6);
        tagSpan.setBgHeight(16);
        tagSpan.setTextSize(11);
        tagSpan.setTextColor(R.color.sp_trans);
        if (spannableTitle.length() > 0) {
            // The badge covers only the leading space, from index 0 to 1, and the exclusive flags
            // keep it from spreading to text inserted at either edge.
            spannableTitle.setSpan(tagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        mTagName.setText(tagTop==null?  mContext.getString(R.string.app_name) : tagTop.getTag_name());













        mTitle.setText(spannableTitle);
        // Line count is known only after layout, so the padding check is posted to run once the
        // new text has been measured.
        mTitle.post(this::applyTitlePadding);
        if(detail.getChapter() != null){
            // set_state 1 shows the serializing text and 2 the finished text, both with the
            // chapter count; other states do not set this text.
            if(detail.getSet_state() == 1){
                mUpdateInfo.setText(String.format(mContext.getString(R.string.article_serialize_to_chapter), ListRouterUtils.chapterCountText(detail)));
            }else if(detail.getSet_state() == 2){
                mUpdateInfo.setText(String.format(mContext.getString(R.string.article_finish_chapter_count), ListRouterUtils.chapterCountText(detail)));
            }
        }
        if(detail.getCounts() != null){
            // An empty view count is read as 0 before formatting.
            mHotCount.setText(NumFormatUtils.getSubscribeNumFormat(Long.parseLong(TextUtils.isEmpty(detail.getCounts().getView()) ? "0" :detail.getCounts().getView())));
        }
       // A positive resource id from MarkHelper means the article gets a mark; its background and
       // its text both come from sign_pay_status and set_state.
       int markRes =  MarkHelper.getMarkResource(detail.getSign_pay_status() , detail.getSet_state());
       if(markRes > 0 ){
           mSigning.setVisibility(View.VISIBLE);
           mSigning.setBackgroundResource(markRes);
           mSigning.setText(itemView.getContext().getString(MarkHelper.getMarkText(detail.getSign_pay_status() , detail.getSet_state())));
       }else{
           mSigning.setVisibility(View.GONE);
       }

            mTagContainer.setOnClickListener(this::onTagClick);

        itemView.setOnClickListener(new CardDispatchClickListener(this, feed, tagId, detail, tag_type, entryElement, 0));


    }

    /**
     * Opens the tag page only when the current tagTop has an id or a name.
     */
    private void onTagClick(View v) {
        if(tagTop != null && (!TextUtils.isEmpty(tagTop.getTag_id()) || !TextUtils.isEmpty(tagTop.getTag_name()))){
            SpRouter.goTagId(itemView.getContext() , tagTop.getTag_id() ,tagTop.getTag_name() );
        }
    }



    /**
     * Static bridge so the click listener can reach the private onPlayClick through the holder it
     * was given.
     */
    public static void onFeedClick(DoubleCardHolder holder, Feed feed, String tagId, ArticleDetail detail,
                                   String tag_type, String entryElement, View v) {
        holder.onPlayClick(feed, tagId, detail, tag_type, entryElement, v);
    }

    /**
     * The source label follows two checks: a non-empty recommend_rbp selects the editor variants,
     * and tagId equal to "tag" adds the tag prefix. An editor pick on a tag page goes as
     * tageditorlargecard; a plain feed elsewhere goes as largecard.
     */
    private void onPlayClick(Feed feed, String tagId, ArticleDetail detail,
                             String tag_type, String entryElement, View v) {

        if(!TextUtils.isEmpty(feed.getRecommend_rbp())){
            if(TextUtils.equals(tagId,"tag")){
                SpRouter.goPlay( itemView.getContext(),detail.getArticle_id(), "tageditorlargecard", tag_type,entryElement);
            }else{
                SpRouter.goPlay( itemView.getContext() ,detail.getArticle_id() ,"editorlargecard" , tag_type,entryElement);
            }
        }else{
            if(TextUtils.equals(tagId,"tag")){
                SpRouter.goPlay( itemView.getContext() ,detail.getArticle_id() ,"taglargecard", tag_type,entryElement);
            }else{
                SpRouter.goPlay( itemView.getContext(),detail.getArticle_id() , "largecard", tag_type,entryElement);
            }
        }
    }


    //标题只有一行时增加底部间距
    private void applyTitlePadding() {
        // Multi-line titles reset the padding to zero so a recycled view does not keep the extra
        // 4dp.
        if(mTitle.getLineCount() == 1){
            mTitle.setPadding(0,0,0, UIUtils.dip2px(4,mContext));
        }else{
            mTitle.setPadding(0,0,0,0);
        }
    }

}
