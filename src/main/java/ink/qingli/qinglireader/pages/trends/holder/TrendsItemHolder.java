/*
 * Fills one feed row from a Trends entry: author, time, text, image grid, first tag, related-book
 * card and like, comment and follow controls. render attaches small listener objects to each view.
 * Some call back into this holder's package-private handlers, which route to other pages. Others
 * reach the static handlers, which forward the row position to a TrendsListener. Outside preview
 * the text is first given room to lay out in full, then checked and collapsed to four lines; the
 * expanded flag lives on the Trends object, so a rebound row keeps its state. Deleting goes from a
 * popup menu to a confirm dialog that is kept and reused.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.indicator.ArgsClickListener;
import ink.qingli.qinglireader.components.recycleview.VerticalCantScrollGridLayoutManager;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.danmaku.holder.HolderMenuItemClickListener;
import ink.qingli.qinglireader.pages.post.PostMenuItemListener;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsImageAdapter;
import ink.qingli.qinglireader.pages.trends.decoration.ImageDecoration;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.link.UnderLintUtil;
import ink.qingli.qinglireader.utils.regex.Spregex;

public class TrendsItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mAvatar;
    private TextView mUsername;
    private TextView mCtime;
    private TextView mContent;
    /**
     * A three-column grid whose layout manager and decoration are set once in the constructor.
     */
    private RecyclerView mImages;

    private ImageView mPariseIv;
    private TextView mPariseTv;
    private ImageView mCommentIv;
    private TextView mCommentTv;
    private ImageView mMore;
    private TextView mTag;

    private TextView mFollow;

    /**
     * The expand control, shown only while the text is clamped to four lines.
     */
    private TextView mAll;

    private RelaBookTimelineItemHolder relaBookTimelineItemHolder;

    /**
     * These four fields are shared with the anonymous confirm listener, which reads deletePosition
     * and deleteListener when the dialog is confirmed.
     */
    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    private TrendsListener deleteListener;
    private int deletePosition;

    public TrendsItemHolder(@NonNull View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.trends_avatar);
        mUsername = itemView.findViewById(R.id.trends_uname);
        mCtime = itemView.findViewById(R.id.trends_time);
        mContent = itemView.findViewById(R.id.trends_content);
        mImages = itemView.findViewById(R.id.images);

        mPariseIv = itemView.findViewById(R.id.parise_iv);
        mPariseTv = itemView.findViewById(R.id.parise_tv);
        mCommentTv = itemView.findViewById(R.id.trends_comment_count);
        mMore = itemView.findViewById(R.id.trends_action_more);

        mTag = itemView.findViewById(R.id.tag_name);

        mFollow = itemView.findViewById(R.id.trends_focus);

        relaBookTimelineItemHolder = new RelaBookTimelineItemHolder(itemView);

        mAll = itemView.findViewById(R.id.trends_all);

        // Set here rather than in render, because adding an item decoration on each bind would
        // stack another decoration every time.
        mImages.addItemDecoration(new ImageDecoration());
        mImages.setLayoutManager(new VerticalCantScrollGridLayoutManager(itemView.getContext(), 3));
    }

    /**
     * Feed-mode bind: delegates with preview off and an empty tag id.
     */
    public void render(Trends data, TrendsListener listener, int position) {
        render(data, listener, position, false, "");
    }

    /**
     * position is handed back to the TrendsListener callbacks. tag_id hides the tag chip when it
     * equals the entry's first tag. A null entry leaves the views exactly as the previous bind
     * left them.
     */
    public void render(Trends data, TrendsListener listener, int position, boolean preview, String tag_id) {
        if (data == null) {
            return;
        }

        // A related-book card appears only for rela_type 2 with article data present. Every other
        // case hides it, so a recycled row never shows a stale card.
        if (data.getRela_type() == 2) {
            if (data.getRela_data() != null && data.getRela_data().getArticle_data() != null) {
                relaBookTimelineItemHolder.show();
                relaBookTimelineItemHolder.renderDetail(data.getRela_data().getArticle_data());
            } else {
                relaBookTimelineItemHolder.hide();
            }
        } else {
            relaBookTimelineItemHolder.hide();
        }

        if (data.getTags() != null && !data.getTags().isEmpty()) {
            // Only the first tag is shown. The chip's click listener is attached only in this
            // branch, where the tag list is known to be non-empty, and openTrendsTag depends on
            // that when it reads index 0.
            if (TextUtils.equals(tag_id, data.getTags().get(0).getTag_id())) {
                ((View) mTag.getParent()).setVisibility(View.GONE);
            } else {
                mTag.setText(data.getTags().get(0).getTag_name());
                ((View) mTag.getParent()).setVisibility(View.VISIBLE);
                ((View) mTag.getParent()).setOnClickListener(new TrendsItemClickListener(this, data, 0));
            }
        } else {
            ((View) mTag.getParent()).setVisibility(View.GONE);
        }

        mAvatar.setOnClickListener(new TrendsItemClickListener(this, data, 1));
        mUsername.setOnClickListener(new TrendsItemClickListener(this, data, 2));

        // Without an author, the avatar and name keep whatever the earlier bind put there.
        if (data.getAuthor() != null) {
            mAvatar.setImageURI(data.getAuthor().getAvatar());
            mUsername.setText(data.getAuthor().getUser_name());
        }
        mCtime.setText(String.format(itemView.getContext().getString(R.string.post_trend_format),
                TimeFormat.timeFormat(data.getCtime())));
        mContent.setText(data.getContent());
        // In preview the Spregex matches become links with an empty scheme prefix, and then their
        // underline is removed.
        if (preview) {
            Linkify.addLinks(mContent, Spregex.spSearch, "");
            Linkify.addLinks(mContent, Spregex.spHtml, "");
            UnderLintUtil.DisUnderLine(itemView.getContext(), mContent);
        }
        // Outside preview a tap anywhere on the row opens the detail page, and the text takes part
        // in collapsing.
        if (!preview) {
            itemView.setOnClickListener(new TrendsItemClickListener(this, data, 3));
            if (!data.isExpaned()) {
                // The limit is raised before measuring, so checkExpandable can see the full line
                // count and not one clipped by an earlier bind.
                mContent.setMaxLines(500);
                // Posted, not run at once, because the line count is only known once the new text
                // has been laid out.
                mContent.post(new TrendsExpandCheck(14, this, data));
            } else {
                mContent.setMaxLines(500);
                mAll.setVisibility(View.GONE);
            }

            mContent.setOnClickListener(new TrendsItemClickListener(this, data, 4));
        }
        // The grid is shown whenever an image list exists, even an empty one. A new adapter is
        // built on each bind.
        if (data.getMedia_data() != null && data.getMedia_data().getImage_data() != null) {
            mImages.setAdapter(new TrendsImageAdapter(data.getMedia_data().getImage_data(), itemView.getContext(), new TrendsImageClickListener(this, preview, data, 2)));
            mImages.setVisibility(View.VISIBLE);
        } else {
            mImages.setVisibility(View.GONE);
        }


        // The more button appears only in preview. Its handler depends on whether the signed-in
        // session uid matches the author uid.
        if (preview) {
            mMore.setVisibility(View.VISIBLE);
            // A missing author falls through to the reply/report handler.
            if (data.getAuthor() != null && TextUtils.equals(SessionStore.getInstance().getSession(itemView.getContext()).getUid(), data.getAuthor().getUid())) {
                // For the author's own post the listener carries this holder, the position and the
                // listener, which are the arguments onMoreDeleteClick takes.
                mMore.setOnClickListener(new ArgsClickListener(this, position, listener, 10));
            } else {
                mMore.setOnClickListener(new TrendsItemClickListener(this, data, 5));
            }

        } else {
            mMore.setVisibility(View.GONE);
        }

        // These are public, so a caller can refresh a single part after a change without a full
        // render.
        updateLike(data);
        updateComment(data);
        updateFollow(data);

        if (data.getComment() != null) {
            ((View) mCommentTv.getParent()).setOnClickListener(new TrendsListenerClickListener(listener, position, 1));
        }

        // This is attached only when like data exists, since onPariseClick reads getLike() without
        // checking it.
        if (data.getLike() != null) {
            ((View) mPariseIv.getParent()).setOnClickListener(new ArgsClickListener(data, listener, position, 9));
        }

        // The follow tap is wired only when follow info exists. Whether the button shows is
        // decided separately by updateFollow.
        if (data.getAuthor() != null && data.getAuthor().getFollow_info() != null) {
            mFollow.setOnClickListener(new TrendsListenerClickListener(listener, position, 0));
        }
    }

    /**
     * A count of zero, or no comment data at all, shows the comment label in place of a number.
     * For example, a count of 3 shows "3".
     */
    public void updateComment(Trends data) {
        if (data.getComment() != null) {
            if (data.getComment().getAll_count() == 0) {
                HolderUtils.setStringText(itemView, R.string.comment, mCommentTv);
            } else {
                mCommentTv.setText(String.valueOf(data.getComment().getAll_count()));
            }
        } else {
            HolderUtils.setStringText(itemView, R.string.comment, mCommentTv);
            ColorStateList c = AppCompatResources.getColorStateList(itemView.getContext(), R.color.sp_white);
            mPariseIv.setImageTintList(c);
        }
    }

    /**
     * The button is hidden on your own posts. Otherwise it shows only when follow_status is 0; any
     * other status, or missing author or follow info, hides it.
     */
    public void updateFollow(Trends data) {
        if (data.getAuthor() != null && TextUtils.equals(data.getAuthor().getUid(), SessionStore.getInstance().getSession(itemView.getContext()).getUid())) {
            mFollow.setVisibility(View.GONE);
        } else {
            if (data.getAuthor() != null && data.getAuthor().getFollow_info() != null && data.getAuthor().getFollow_info().getFollow_status() == 0) {
                mFollow.setVisibility(View.VISIBLE);
            } else {
                mFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * user_liked 0 picks the inactive icon and any other value picks the active one. A liked_count
     * of 0 shows the label text, so 0 shows the label and 12 shows "12".
     */
    public void updateLike(Trends data) {
        if (data.getLike() != null) {
            if (data.getLike().getUser_liked() == 0) {
                mPariseIv.setImageResource(R.mipmap.icon_like_trends_unactive);
            } else {
                mPariseIv.setImageResource(R.mipmap.icon_like_trends_active);
            }

            if (data.getLike().getLiked_count() == 0) {
                HolderUtils.setStringText(itemView, R.string.parise, mPariseTv);
            } else {
                mPariseTv.setText(String.valueOf(data.getLike().getLiked_count()));
            }
        } else {
            mPariseIv.setImageResource(R.mipmap.icon_like_trends_unactive);
            HolderUtils.setStringText(itemView, R.string.parise, mPariseTv);
        }
    }

    /**
     * This is reached only through the tag chip, which render wires only when at least one tag
     * exists.
     */
    void openTrendsTag(Trends data, View view) {
        Tag tag = data.getTags().get(0);
        SpRouter.goTrendsTag(itemView.getContext(), tag.getTag_id(), tag.getTag_name());
    }

    /**
     * The avatar and the name lead to the same author page. They have separate action codes, 1 and
     * 2.
     */
    void openAuthorFromAvatar(Trends data, View view) {
        SpRouter.goOtherDetail(itemView.getContext(), data.getAuthor().getUid());
    }

    void openAuthorFromName(Trends data, View view) {
        SpRouter.goOtherDetail(itemView.getContext(), data.getAuthor().getUid());
    }

    /**
     * Row taps and content taps both open the detail page for this entry.
     */
    void openTrendsDetail(Trends data, View view) {
        SpRouter.goTrendsDetail(itemView.getContext(), data);
    }

    void openTrendsDetailFromContent(Trends data, View view) {
        SpRouter.goTrendsDetail(itemView.getContext(), data);
    }

    // Image clicks open the detail page only outside the detail view itself
    public void onImageClick(boolean preview, Trends data, View view) {
        if (!preview) {
            SpRouter.goTrendsDetail(itemView.getContext(), data);
        }
    }

    /**
     * The popup is anchored on the more button, whichever view was clicked.
     */
    public void onMoreDeleteClick(int position, TrendsListener listener, View view) {
        showDeleteMenu(itemView.getContext(), mMore, position, listener);
    }

    /**
     * Returns true for every item, so the click counts as handled, but only delete_btn does
     * anything.
     */
    public boolean onDeleteMenuItem(Context context, int position, TrendsListener listener, MenuItem item) {
        if (item.getItemId() == R.id.delete_btn) {
            deleteChapter(context, position, listener);
        }
        return true;
    }

    /**
     * Does nothing without a context. The dialog and its confirm listener are built on the first
     * call and reused on later calls, which confirm the position and listener of the latest call.
     */
    private void deleteChapter(Context context, int position, TrendsListener listener) {
        if (context == null) {
            return;
        }
        deleteListener = listener;
        deletePosition = position;

        if (deleteDialogManager == null) {
            // The cancel path does nothing. Confirm is a no-op when no listener was given.
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void giveUp() {

                }

                @Override
                public void confirm() {
                    if (deleteListener != null) {
                        deleteListener.onDelete(deletePosition);
                    }
                }
            };
            // Built with the context of the first call. Later calls reuse it no matter which
            // context they pass.
            deleteDialogManager = new QingliGeneralDialogManager(context, context.getString(R.string.confirm_delete), context.getString(R.string.delete_cant_recover),
                    context.getString(R.string.confirm), context.getString(R.string.cancel), deleteConfirmListener);
        }
        deleteDialogManager.dialogShow();
    }

    void onMoreReplyClick(Trends data, View view) {
        showReplyMenu(itemView.getContext(), mMore, data);
    }

    /**
     * Only the report item acts, and it sends the entry's item_id to the report page. Every item
     * is counted as handled.
     */
    public boolean onReplyMenuItem(Context context, Trends data, MenuItem item) {
        if (item.getItemId() == R.id.comment_report) {
            report(context, data.getItem_id());
        }

        return true;
    }

    private void report(Context context, String id) {
        SpRouter.goItemReport(context, id);
    }

    private void showDeleteMenu(Context context, View anchor, int position, TrendsListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater()
                .inflate(R.menu.menu_delete_only, popupMenu.getMenu());

        popupMenu.show();

        // The menu listener gets the same context, position and listener that reached
        // showDeleteMenu.
        popupMenu.setOnMenuItemClickListener(new HolderMenuItemClickListener(this, context, position, listener, 1));
    }

    private void showReplyMenu(Context context, View anchor, Trends data) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater()
                .inflate(R.menu.menu_reply_other, popupMenu.getMenu());

        popupMenu.show();

        // The reply menu listener gets the entry itself, because reporting needs its item_id.
        popupMenu.setOnMenuItemClickListener(new PostMenuItemListener(this, context, data, 1));
    }

    static void onCommentClick(TrendsListener listener, int position, View view) {
        if (listener != null) {
            listener.onComment(position);
        }
    }

    /**
     * The action flips the current state read at click time: user_liked 0 sends onParise and any
     * other value sends onDisParise. The position picks the entry, and a null listener makes this
     * a no-op.
     */
    public static void onPariseClick(Trends data, TrendsListener listener, int position, View view) {
        if (data.getLike().getUser_liked() == 0) {
            if (listener != null) {
                listener.onParise(position);
            }
        } else {
            if (listener != null) {
                listener.onDisParise(position);
            }
        }
    }

    static void onFollowClick(TrendsListener listener, int position, View view) {
        if (listener != null) {
            listener.onFollow(position);
        }
    }

    /**
     * Text longer than four lines, say seven, is clamped to four and the expand control appears.
     * Text of four lines or fewer is marked expanded, so later binds skip this check.
     */
    public void checkExpandable(Trends data) {

        if (mContent.getLineCount() > 4) {
            mContent.setMaxLines(4);
            mAll.setVisibility(View.VISIBLE);
            mAll.setOnClickListener(new TrendsItemClickListener(this, data, 6));
        } else {
            mAll.setVisibility(View.GONE);
            data.setExpaned(true);
        }
    }

    /**
     * Raises the cap back to the full-text limit and records the expansion on the entry, so a
     * later rebind keeps the text open.
     */
    void expandContent(Trends data, View view) {
        mContent.setMaxLines(500);
        mAll.setVisibility(View.GONE);
        data.setExpaned(true);
    }
}
