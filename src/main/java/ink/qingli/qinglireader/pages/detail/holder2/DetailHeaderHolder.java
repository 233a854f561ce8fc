/*
 * Fills the header of an article detail page from an ArticleDetail and a list of top fans. It
 * draws up to three fan avatars through DetailFansItemHolder and shows the cover, sign badge,
 * title, author, serial state, chapter and update info, and tag row. It also fills in the view,
 * subscribe, sugar and ticket counts and a collapsible intro. Clicks on the catalog, ticket,
 * follow and fan areas go to listeners supplied by the caller, each with a null check. Author and
 * tag clicks route straight through SpRouter.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.components.text.ExpandedTextView;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.format.TimeFormat;

import java.util.List;

public class DetailHeaderHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;

    private ImageView mSign;

    private AppCompatTextView mTitle;

    private TextView mUserName;

    private SimpleDraweeView mAvatar;

    private FlexboxLayout mTag;

    private TextView mStatus;

    private TextView mPopCount;

    private TextView mSubcribeCount;

    private ExpandedTextView mDes;

    private TextView mChapterName;

    private TextView mChapterTime;

    private TextView mSugarCount;

    private TextView mTicketCount;


    private View mFeedBtn;

    private TextView mChapterStatus;

    /**
     * Created once from the item view's context and reused by render to inflate fan items and tag
     * views.
     */
    private LayoutInflater inflater;

    /**
     * Receives a fresh set of fan item views on each render with a non-null fan list.
     */
    private LinearLayout mFansLine;


    public DetailHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.detail_cover);
        mSign = itemView.findViewById(R.id.detail_sign);
        mTitle = itemView.findViewById(R.id.detail_title);

        mAvatar = itemView.findViewById(R.id.detail_auhtor_header);
        mUserName = itemView.findViewById(R.id.detail_author_name);

        mTag = itemView.findViewById(R.id.detail_tag);

        mStatus = itemView.findViewById(R.id.detail_status);

        mTicketCount = itemView.findViewById(R.id.detail_ticket_count);
        mPopCount = itemView.findViewById(R.id.pop_status);
        mSubcribeCount = itemView.findViewById(R.id.bangumi_status);

        mDes = itemView.findViewById(R.id.detail_des);
        mChapterName = itemView.findViewById(R.id.detail_catelog_chapter_name);
        mChapterTime = itemView.findViewById(R.id.chapter_update_time);
        mSugarCount = itemView.findViewById(R.id.sugar_count);

        mFeedBtn = itemView.findViewById(R.id.detail_feed_btn);

        mFansLine = itemView.findViewById(R.id.detail_fans_line);
        mChapterStatus = itemView.findViewById(R.id.detail_chapter_status);

        inflater = LayoutInflater.from(itemView.getContext());

    }

    /**
     * Opens the tag page using both the tag's id and its name.
     */
    private void onTagClick(Tag tag, View v) {
        SpRouter.goTagId(itemView.getContext(), tag.getTag_id(), tag.getTag_name());
    }

    /**
     * Raises the intro's line cap to 200, which lets the full text show once the check-more link
     * is tapped.
     */
    private void onExpandClick(View v) {
        mDes.setMaxLines(200);
    }

    private void onAuthorClick(ArticleDetail detail, View view) {
        SpRouter.goOtherDetail(itemView.getContext(), detail.getUid());
    }

    /**
     * Returns at once for a null detail. A null fan list leaves the fan row as it was. Each
     * listener may be null, and a tap on its area then does nothing.
     */
    public void render(ArticleDetail detail, List<FansInfo> list,View.OnClickListener listener,View.OnClickListener ticketlistener,View.OnClickListener fanslistener, View.OnClickListener feedlistener) {
        if (detail == null) {
            return;
        }

        if(list!=null){
            // Caps the fan row at three entries: a list of five draws three, and a list of two
            // draws two.
            int limit = Math.min(3,list.size());
            // Old fan views are removed first, so rendering again does not add duplicates.
            mFansLine.removeAllViews();
            for (int i=0;i<limit;i++){
                FansInfo info = list.get(i);
                DetailFansItemHolder holder = new
                        DetailFansItemHolder(inflater.inflate(R.layout.components_detail_version_2_fans_items,mFansLine,false));
                holder.render(info,i);
                mFansLine.addView(holder.getItemView());
            }

        }

        // The cover is loaded only when a non-empty URL is present; otherwise the previous image
        // stays.
        if (detail.getCover() != null && !TextUtils.isEmpty(detail.getCover().getUrl())) {
            HolderUtils.showCover(detail, mCover);
        }

        if (detail.getSign_pay_status() > 0) {
            mSign.setVisibility(View.VISIBLE);
        } else {
            mSign.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getTitle())) {
            mTitle.setText(detail.getTitle());
        }

        if (detail.getAuthor() != null) {
            if (!TextUtils.isEmpty(detail.getAuthor().getUser_name())) {
                mUserName.setText(detail.getAuthor().getUser_name());
            }

            if (!TextUtils.isEmpty(detail.getAuthor().getAvatar())) {
                mAvatar.setImageURI(detail.getAuthor().getAvatar());
            }
        }

        // A negative set_state leaves the status text unchanged; 2 shows the ended text, and any
        // other value of zero or more, such as 1, shows the serializing text.
        if (detail.getSet_state() >= 0) {
            mStatus.setText(detail.getSet_state() == 2 ? itemView.getContext().getString(R.string.ended) :
                    itemView.getContext().getString(R.string.article_serialize_during));
        }

        if (detail.getChapter() != null) {
            // utime is multiplied by 1000L before formatting; the L suffix makes this long
            // arithmetic, so a large value is not cut to int range.
            mChapterStatus.setText( String.format(itemView.getContext().getString(R.string.update_format_time),
                    TimeFormat.timeFormat(detail.getUtime() * 1000L), ListRouterUtils.chapterCountText(detail)));
            mChapterName.setText(String.format(itemView.getContext().getString(R.string.chapter_num_format), ListRouterUtils.chapterCountText(detail)));
            mChapterTime.setText(String.format(itemView.getContext().getString(R.string.update_format),
                    TimeFormat.timeMillisDateOnlyFormat(detail.getUtime() * 1000L)));
        }

        // Tag views are rebuilt from scratch on each render, and each one opens its own tag page
        // when tapped.
        if (detail.getTags() != null) {
            mTag.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                Tag tag = detail.getTags().get(i);
                View view = inflater.inflate(R.layout.components_tag_detail_version_2_item, mTag, false);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Only the last tag is shown bare; every earlier tag goes through the dot_unit
                    // format. With tags A, B and C, only A and B are formatted.
                    if (i == detail.getTags().size() - 1) {
                        textView.setText(tag.getTag_name());
                    } else {
                        textView.setText(String.format(itemView.getContext().getString(R.string.dot_unit), tag.getTag_name()));

                    }

                }
                view.setOnClickListener(v -> onTagClick(tag, v));
                mTag.addView(view);
            }

        }

        if (detail.getCounts() != null) {
            // A digits-only view count is parsed to long and shown through NumFormatUtils; any
            // other non-null text, including an empty string, is shown as it is.
            if(!TextUtils.isEmpty(detail.getCounts().getView()) && TextUtils.isDigitsOnly(detail.getCounts().getView())){
                long view = Long.parseLong(detail.getCounts().getView());
                mPopCount.setText(NumFormatUtils.getSubscribeNumFormat(view));

            }else {
            mPopCount.setText(detail.getCounts().getView());
            }

        }

        if (detail.getSubscribe() != null) {
            mSubcribeCount.setText(String.valueOf(detail.getSubscribe().getSubscribe_count()));
        }
        // An empty intro shows the no-intro text. Otherwise the intro is set only while the view
        // is still empty, so later renders do not reset an intro that onExpandClick has already
        // opened up.
        if (TextUtils.isEmpty(detail.getIntro())) {
            mDes.setText(itemView.getContext().getString(R.string.no_intro));
        } else if (TextUtils.isEmpty(mDes.getText())) {
            mDes.setText(new SpannableString(detail.getIntro()), true,
                    sequence -> new SpannableString(sequence.toString()),
                    v -> onExpandClick(v), R.string.checkmore,4);
        }

        if (detail.getSugar() != null) {
            mSugarCount.setText(detail.getSugar().getSugar_value());
        }

        if (detail.getRecTicket() != null) {
            mTicketCount.setText(String.format(itemView.getContext().getString(R.string.have_ticket),detail.getRecTicket().getCount()));
        }

        // The author area routes straight to the author's page using detail's uid; every area
        // below only forwards its click.
        itemView.findViewById(R.id.author_container).setOnClickListener(v -> onAuthorClick(detail, v));

        itemView.findViewById(R.id.ticket_container).setOnClickListener(v -> {
            if (ticketlistener != null) {
                ticketlistener.onClick(v);
            }
        });

        mFeedBtn.setOnClickListener(v -> {
            if (feedlistener != null) {
                feedlistener.onClick(v);
            }
        });

        // The fans listener is attached to three views: the rank title, the avatar row and the
        // arrow. Each of them triggers the same callback.
        itemView.findViewById(R.id.fans_rank).setOnClickListener(v -> {
            if (fanslistener != null) {
                fanslistener.onClick(v);
            }
        });
        mFansLine.setOnClickListener(v -> {
            if (fanslistener != null) {
                fanslistener.onClick(v);
            }
        });
        itemView.findViewById(R.id.detail_fans_arrow).setOnClickListener(v -> {
            if (fanslistener != null) {
                fanslistener.onClick(v);
            }
        });

        itemView.findViewById(R.id.catelog_line).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });

    }


    /**
     * Calls the listener with the view only when the listener is non-null, the same check the
     * click lambdas in render make inline.
     */
    public static void dispatchClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
