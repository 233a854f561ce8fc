/*
 * Binds one bookshelf list row from a Feed. render fills the cover, title, update badge, chapter
 * or time line and status from the feed's ArticleDetail and its subscribe update data, then
 * attaches two click handlers. The more button opens BookShelfActionFragment with the article
 * detail, the row index and the same StreamUpdateListener, so the sheet reports to whoever owns
 * the list. Tapping the row clears the badge, passes the index to the listener's swap, and opens
 * the player or the detail page. Both handlers are attached only inside render and capture its
 * arguments, so a recycled holder acts on whatever was bound last.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.dialog.BookShelfActionFragment;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class BookSehlfItemHolder extends RecyclerView.ViewHolder {
    // UI组件
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private ImageView mUpdateNotify;
    private ImageView mMore;
    private TextView mStatus;
    private TextView mChapter;
    private TextView mTime;

    // 构造函数：初始化视图组件
    public BookSehlfItemHolder(@NonNull View itemView) {
        super(itemView);
        mUpdateNotify = itemView.findViewById(R.id.detail_update_icon); // 更新通知
        mCover = itemView.findViewById(R.id.detail_cover); // 封面
        mTitle = itemView.findViewById(R.id.detail_title); // 标题
        mMore = itemView.findViewById(R.id.detail_action_more); // 更多操作
        mStatus = itemView.findViewById(R.id.detail_status); // 状态
        mChapter = itemView.findViewById(R.id.detail_chapter); // 章节
        mTime = itemView.findViewById(R.id.detail_time); // 时间
    }

    /**
     * 绑定数据到视图
     * @param item 书籍数据对象
     * @param from 访问来源
     * @param listener 数据更新监听器
     * @param index 项目索引
     */
    public void render(Feed item, String from, StreamUpdateListener<Feed> listener, int index) {
        ArticleDetail detail = item.getArticle_detail();
        // A row without an article detail is cleared, including its click listeners.
        if (detail == null) {
            // The (String) cast selects the String overload of setImageURI, because a bare null
            // would match both the Uri and String overloads.
            mCover.setImageURI((String) null);
            mTitle.setText("");
            mStatus.setText("");
            mUpdateNotify.setVisibility(View.GONE);
            // Views are recycled, so listeners left from an earlier bind would otherwise still
            // open that earlier article.
            mMore.setOnClickListener(null);
            itemView.setOnClickListener(null);
            return;
        }

        // 加载封面图片
        if (detail.getCover() != null) {
            HolderUtils.showCover(detail, mCover);
        }

        // 设置书籍标题
        if (detail.getTitle() != null) {
            mTitle.setText(detail.getTitle());
        }

        // 设置更多操作按钮点击事件
        mMore.setOnClickListener(v -> onMoreClick(detail, index, listener, v));

        // 处理订阅更新数据
        if (item.getSubscribe_update_data() != null) {
            // 更新通知显示控制
            if (item.getSubscribe_update_data().getHave_update() == 1) {
                mUpdateNotify.setVisibility(View.VISIBLE);
            } else {
                mUpdateNotify.setVisibility(View.GONE);
            }

            // 章节信息显示
            mChapter.setVisibility(View.VISIBLE);
            // For this state the update time is hidden and the chapter line shows the ended string
            // instead of a chapter count.
            if (detail.getSet_state() == 2) { // 已完结状态
                mTime.setVisibility(View.GONE);
                HolderUtils.setStringText(itemView, R.string.ended, mChapter);
            } else { // 更新中状态
                // A utime of 0 hides the time view instead of formatting a zero timestamp.
                if (detail.getUtime() != 0) { // 时间有效性检查
                    mTime.setVisibility(View.VISIBLE);
                    mTime.setText(TimeFormat.timeFormat(detail.getUtime()));
                } else {
                    mTime.setVisibility(View.GONE);
                }
                // update_chapter is used as a format string, and the chapter count text from
                // ListRouterUtils is its one argument.
                mChapter.setText(String.format(itemView.getContext().getString(R.string.update_chapter), ListRouterUtils.chapterCountText(detail)));
            }

            // 状态信息格式化显示
            mStatus.setText(String.format(itemView.getContext().getString(R.string.bookshelf_formart_status), detail.getAuthor().getUser_name(), String.valueOf(item.getSubscribe_update_data().getReaded_index()), ListRouterUtils.chapterCountText(detail)));
        } else {
            mUpdateNotify.setVisibility(View.GONE);
        }

        // 设置项目点击事件
        itemView.setOnClickListener(v -> onItemClick(item, listener, index, detail, from, v));
    }

    /**
     * 更多按钮点击事件处理
     */
    private void onMoreClick(ArticleDetail item, int index, StreamUpdateListener<Feed> listener, View v) {
        // A new fragment is built on each tap, and its arguments go under the keys article_detail
        // and index.
        BookShelfActionFragment fragment = new BookShelfActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", item);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.setStreamUpdateListener(listener);
        if (!fragment.isAdded()) {
            // The cast requires the item view's context to be a BaseActivity; the dialog is shown
            // with the tag bookShelfActionFragment.
            fragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "bookShelfActionFragment");
        }
    }

    /**
     * 项目点击事件处理
     */
    private void onItemClick(Feed item, StreamUpdateListener<Feed> listener, int index, ArticleDetail detail, String from, View v) {
        // 处理更新通知状态
        if (mUpdateNotify.getVisibility() == View.VISIBLE) {
            // Writing 0 to have_update keeps the badge hidden if this same Feed is bound again.
            mUpdateNotify.setVisibility(View.GONE);
            item.getSubscribe_update_data().setHave_update(0);
        }

        // 通知更新监听器
        if (listener != null) {
            // Runs before navigation; the listener gets this row's bind-time index and 0.
            listener.swap(index, 0);
        }

        // 根据内容类型跳转到不同页面
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), from);
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }
}
