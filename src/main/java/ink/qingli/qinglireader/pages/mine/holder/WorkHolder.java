/*
 * Shows a titled strip of the user's works: a gray title row with an "all" label, one grid item
 * view per feed, and an empty-state view when there are no feeds. The constructor sets up the
 * title and the empty page once. render rebuilds the container from scratch on every call and
 * makes the whole item open the work manager.
 */
package ink.qingli.qinglireader.pages.mine.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.item.GridItem;
import ink.qingli.qinglireader.pages.index.item.ListTitle;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

/**
 * 个人模块，服务于【作品管理】栏目，内部的小图片使用 grid 组件实现
 */

public class WorkHolder extends RecyclerView.ViewHolder {
    //该组件主要用于【作品管理】标题，以及标题右侧全部按钮的处理
    private ListTitle mListTitle;

    private EmptyPageHolder emptyPageHolder;

    private LinearLayout mWorkContainer;

    private View parent;

    public WorkHolder(@NonNull View itemView) {
        super(itemView);
        mListTitle = new ListTitle(itemView);
        parent = itemView.findViewById(R.id.work_parent);
        mWorkContainer = itemView.findViewById(R.id.work_container);

        // The empty page gets a 24 dip image margin, converted to pixels, plus its empty and
        // warning texts once here, so render only has to show or hide it.
        emptyPageHolder = new EmptyPageHolder(itemView.findViewById(R.id.empty_holder));
        emptyPageHolder.setImageMarginTop(UIUtils.dip2px(24, itemView.getContext()));
        emptyPageHolder.setEmptyMessage(itemView.getContext().getString(R.string.has_no_post));
        emptyPageHolder.setWarnMessage(itemView.getContext().getString(R.string.dont_hide_power));

        mListTitle.setAllColorGray();
        mListTitle.setTitle(itemView.getContext().getString(R.string.work_manager));
        mListTitle.setAllTitle(itemView.getContext().getString(R.string.all));
    }

    /**
     * feedList must be non-null; its size is read directly.
     */
    public void render(List<Feed> feedList) {
        mWorkContainer.removeAllViews();
        if (mWorkContainer.getChildCount() != 0) { return;}
        // An empty list shows the empty page and adds no items.
        if(feedList.size()==0) {
            emptyPageHolder.show();
        } else{
            emptyPageHolder.hide();
            for (int i = 0; i < feedList.size(); i++) {
                // Each feed gets a newly inflated grid view, which uses the container for layout
                // params but is not attached, so the addView below is its only attach.
                GridItem item = new GridItem(LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_grid, mWorkContainer, false), true);
                Feed feed = feedList.get(i);
                item.render(feed, false);
                mWorkContainer.addView(item.getItemView());
            }
        }

        // The listener is replaced on each render; a click anywhere on the item opens the work
        // manager, with no login check.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpRouter.goWorkManager(itemView.getContext());
            }
        });
    }
}
