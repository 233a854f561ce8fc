/*
 * Binds one bookshelf grid cell for either the recent-reading list or the subscription list,
 * chosen by an isSubscribe flag fixed at construction. render fills the cover and title, shows the
 * update badge from subscribe update data, and shows read progress only in the subscription
 * variant. In the recent variant it also adds a long-press popup whose subscribe and delete items
 * call the listener's update or delete with the cell index. A tap clears the badge, passes the
 * index to the listener's swap, and opens the player or the detail page depending on chapter
 * count.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

public class GridHolder extends RecyclerView.ViewHolder {
    // UI组件
    private SimpleDraweeView mCover;       // 封面图片组件
    private TextView mTitle;               // 标题文本组件
    private TextView mSubscribe;           // 订阅状态组件
    private TextView mUpdate;              // 更新状态组件
    private TextView mProgress;            // 进度信息组件
    /**
     * Set once in the constructor and read on every render and tap.
     */
    private boolean isSubscribe = false;    // 订阅状态标志(false:最近阅读,true:订阅列表)

    // 构造函数：初始化视图组件
    public GridHolder(@NonNull View itemView, boolean isSubscribe) {
        super(itemView);
        this.isSubscribe = isSubscribe;
        mCover = itemView.findViewById(R.id.item_cover);
        mTitle = itemView.findViewById(R.id.item_title);
        mSubscribe = itemView.findViewById(R.id.item_subscribe);
        mUpdate = itemView.findViewById(R.id.item_update);
        mProgress = itemView.findViewById(R.id.item_progress);
    }

    /**
     * 绑定数据到视图
     * @param item 书籍数据
     * @param from 访问来源
     * @param listener 订阅状态变更监听器
     * @param index 项目索引
     */
    public void render(Feed item, String from, StreamUpdateListener<Feed> listener, int index) {
        ArticleDetail detail = item.getArticle_detail();
        // A feed without detail returns before any view or listener is touched.
        if (detail == null) return; // 空数据保护

        // 长按事件处理(仅最近阅读列表)
        if (!isSubscribe) {
            // Only the recent variant registers a long-press listener; subscription cells never
            // set one in this class.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The popup anchors to the cover image, not the whole cell.
                    PopupMenu popupMenu = new PopupMenu(itemView.getContext(), mCover);
                    // 加载弹出菜单
                    popupMenu.getMenuInflater().inflate(
                            R.menu.menu_recent_item, popupMenu.getMenu());
                    popupMenu.show();
                    // 菜单项点击事件
                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        switch (menuItem.getItemId()) {
                            case R.id.sub_btn: // 订阅按钮
                                if (listener != null) {
                                    // index was captured at bind time, so update and delete report
                                    // the position the cell had when rendered.
                                    listener.update(index);
                                }
                                break;
                            case R.id.delete_btn: // 删除按钮
                                if (listener != null) {
                                    listener.delete(index);
                                }
                                break;
                        }
                        // Returns false, reporting the menu click as not handled by this listener.
                        return false;
                    });
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
        }

        // 加载封面图片
        if (detail.getCover() != null) {
            HolderUtils.showCover(detail, mCover);
        }

        // 设置标题
        if (detail.getTitle() != null) {
            mTitle.setText(detail.getTitle());
        }

        // 处理订阅更新数据
        if (item.getSubscribe_update_data() != null) {
            // 更新徽标显示
            if (item.getSubscribe_update_data().getHave_update() == 1) {
                mUpdate.setVisibility(View.VISIBLE);
            } else {
                mUpdate.setVisibility(View.GONE);
            }

            // 进度显示(订阅列表专属)
            if (isSubscribe) {
                mProgress.setVisibility(View.VISIBLE);
                // split_count receives the read index as a string (3 becomes "3") and the chapter
                // count text.
                mProgress.setText(String.format(
                        itemView.getContext().getString(R.string.split_count),
                        String.valueOf(item.getSubscribe_update_data().getReaded_index()),
                        ListRouterUtils.chapterCountText(detail)
                ));
            } else {
                mProgress.setVisibility(View.GONE);
            }
        } else {
            // Without subscribe data, both the badge and the progress are hidden in either
            // variant.
            mUpdate.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }

        // 订阅标签始终隐藏
        mSubscribe.setVisibility(View.GONE);

        // 设置点击事件
        itemView.setOnClickListener(v -> onItemClick(item, listener, index, detail, from, v));
    }

    /**
     * 项目点击事件处理
     */
    private void onItemClick(Feed item, StreamUpdateListener<Feed> listener, int index, ArticleDetail detail, String from, View v) {
        // 处理更新状态
        if (mUpdate.getVisibility() == View.VISIBLE) {
            // Writing 0 back keeps the badge hidden if this Feed is bound again.
            mUpdate.setVisibility(View.GONE);
            item.getSubscribe_update_data().setHave_update(0);
        }

        // 通知监听器
        if (listener != null) {
            // Called before routing; the listener receives this cell's bind-time index and 0.
            listener.swap(index, 0);
        }

        // 根据内容类型跳转
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), from);
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }
}
