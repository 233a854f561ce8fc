/*
 * Binds one work row of the manager list and routes its clicks. render copies a Feed's
 * ArticleDetail into the articleDetail field, fills the cover, title, chapter count, protect label
 * and stats, and then attaches click listeners. Those listeners and the popup menus read
 * articleDetail later, so render must run before any click. A row tap either reports the article
 * to ListSelectListener in multi-select mode or opens the detail pager. The more button opens one
 * of two popup menus, whose delete item calls StreamUpdateListener with the bound position.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.avi.AVLoadingIndicatorView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.WorkManagerActivity;
import ink.qingli.qinglireader.pages.manager.listener.ListSelectListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class WorkListHolder extends RecyclerView.ViewHolder {

    /**
     * Set only by render. The click handlers and menu callbacks dereference it, and only the
     * subscribe-detail path checks it for null.
     */
    private ArticleDetail articleDetail;
    private StreamUpdateListener streamUpdateListener;
    private ListSelectListener listSelectListener;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mCount;
    private TextView mStat;
    private View mMore;
    private AVLoadingIndicatorView mLoading;
    private ImageView mProtect;


    public WorkListHolder(View itemView, StreamUpdateListener streamUpdateListener, ListSelectListener listSelectListener) {
        super(itemView);
        this.streamUpdateListener = streamUpdateListener;
        this.listSelectListener = listSelectListener;
        mCover = itemView.findViewById(R.id.item_cover);
        mTitle = itemView.findViewById(R.id.item_title);
        mCount = itemView.findViewById(R.id.item_count);
        mStat = itemView.findViewById(R.id.item_stat);
        mMore = itemView.findViewById(R.id.item_more);
        mLoading = itemView.findViewById(R.id.item_loading);
        mProtect = itemView.findViewById(R.id.protect_label);
    }

    /**
     * In multi-select mode with no listener, the tap falls back to opening the detail pager for
     * articleDetail with 0 and WorkManagerActivity.GO_MANAGER_DETAIL.
     */
    private void onItemClick(boolean isMultiSelect, Context context, View v) {
        if (isMultiSelect && listSelectListener != null) {
            listSelectListener.selectArticle(articleDetail);
        } else {
            SpRouter.goWorkManagerViewpagerDetail(context, articleDetail, 0, WorkManagerActivity.GO_MANAGER_DETAIL);
        }
    }

    /**
     * Any positive sign_pay_status, for example 1, shows the full menu, which adds a
     * subscribe-detail entry; 0 or a negative value shows the simple menu. The menu always anchors
     * on mMore, whichever view was clicked.
     */
    private void onMoreClick(int position, View v) {
        if (articleDetail.getSign_pay_status() > 0) {
            showMenuDetail(itemView.getContext(), mMore, position);
        } else {
            showMenu(itemView.getContext(), mMore, position);
        }
    }

    /**
     * Static entry points that forward to the private menu handlers for callers outside the
     * instance.
     */
    public static boolean handleMenuItemClick(WorkListHolder holder, int position, MenuItem item) {
        return holder.onMenuDeleteClick(position, item);
    }

    public static boolean detailMenuClick(WorkListHolder holder, int position, Context context, MenuItem item) {
        return holder.onDetailMenuClick(position, context, item);
    }

    /**
     * Only the delete item acts. Every item, recognised or not, returns true, so PopupMenu treats
     * the selection as consumed.
     */
    private boolean onMenuDeleteClick(int position, MenuItem item) {
        int id = item.getItemId();
        if (id == ink.qingli.qinglireader.R.id.comment_delete) {
            if (streamUpdateListener != null) {
                streamUpdateListener.delete(position);
            }
        }
        return true;
    }

    private boolean onDetailMenuClick(int position, Context context, MenuItem item) {
        int id = item.getItemId();
        if (id == ink.qingli.qinglireader.R.id.comment_delete) {
            if (streamUpdateListener != null) {
                streamUpdateListener.delete(position);
            }
        } else if (id == ink.qingli.qinglireader.R.id.subscribe_detail) {
            if (articleDetail != null) {
                SpRouter.goSubscribeDetail(context, articleDetail);
            }
        }
        return true;
    }

    private void showMenu(Context context, View v, int position) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(ink.qingli.qinglireader.R.menu.menu_work_manager_list_simple, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> onMenuDeleteClick(position, item));
    }

    private void showMenuDetail(Context context, View v, int position) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(ink.qingli.qinglireader.R.menu.menu_work_manager_list, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> onDetailMenuClick(position, context, item));
    }

    public void render(Feed feed, int position, boolean isMulti) {
        Context context = itemView.getContext();
        // With no article detail or no context, nothing is bound, including the click listeners.
        if (feed.getArticle_detail() == null || context == null) return;
        articleDetail = feed.getArticle_detail();

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (articleDetail.getTitle() != null) {
            mTitle.setText(articleDetail.getTitle());
        }

        // A negative set_state skips the count. A value of 2 uses the finished-count string, and
        // any other non-negative value uses the serialising-to string; both are filled with the
        // chapter count text.
        if (articleDetail.getChapter() != null && articleDetail.getSet_state() >= 0) {
            if (articleDetail.getSet_state() == 2) {
                mCount.setText(String.format(itemView.getContext().getString(R.string.article_finish_chapter_count), ListRouterUtils.chapterCountText(articleDetail)));
            } else {
                mCount.setText(String.format(itemView.getContext().getString(R.string.article_serialize_to_chapter), ListRouterUtils.chapterCountText(articleDetail)));
            }
        }

        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state. Only protect_status 2 shows the label.
        if (feed.getProtect_data() != null && feed.getProtect_data().getProtect_status() == 2) {
            mProtect.setVisibility(View.VISIBLE);
        } else {
            mProtect.setVisibility(View.GONE);
        }

        if (articleDetail.getSubscribe() != null && articleDetail.getCounts() != null) {
            StringBuilder stat = new StringBuilder();
            // Format arguments in order: subscriber count, view count, and word count formatted by
            // NumFormatUtils.
            stat.append(String.format(context.getString(R.string.stat_without_author_count), String.valueOf(articleDetail.getSubscribe().getSubscribe_count()), String.valueOf(articleDetail.getCounts().getView()), NumFormatUtils.getWorkCount(itemView.getContext(), articleDetail.getWord_count())));
            mStat.setText(stat.toString());
        }

        if (isMulti) {
            mMore.setVisibility(View.GONE);
        }

        // Listeners are replaced on each render so they capture this row's position and
        // multi-select flag.
        itemView.setOnClickListener(v -> {
            onItemClick(isMulti, context, v);
        });

        mMore.setOnClickListener(v -> {
            onMoreClick(position, v);
        });

    }
}
