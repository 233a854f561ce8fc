/*
 * Renders a bookshelf footer section holding a horizontal row of recommended cards, or hides it.
 * render shows the section only when data is non-null and index is below 4. On each call it clears
 * the container and inflates one card per feed, renders each through HorizonItem, and appends the
 * card's view.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.HorizonItem;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class BookShelfBottom extends RecyclerView.ViewHolder {
    private TextView mTitle;  // 标题组件
    private LinearLayout mContainer;  // 水平布局容器
    private View mParents;  // 父容器视图

    public BookShelfBottom(@NonNull View itemView) {
        super(itemView);
        // 初始化视图组件
        mTitle = itemView.findViewById(R.id.bookshelf_title);
        mContainer = itemView.findViewById(R.id.horizontal_container);
        mParents = itemView.findViewById(R.id.container);
    }

    /**
     * 绑定数据到视图
     * @param index 推荐位索引，超过3则隐藏
     * @param data 书籍数据列表
     */
    public void render(int index, List<Feed> data) {
        // 数据为空则隐藏整个区域
        if (data == null) {
            // Null data hides the parent container and leaves the title and cards untouched.
            mParents.setVisibility(View.GONE);
        } else {
            // 索引小于4时展示
            if (index < 4) {
                mParents.setVisibility(View.VISIBLE);
                // 设置标题
                SetTextUserFontText.setText(itemView.getContext(), mTitle, 24);
                // 清空容器
                mContainer.removeAllViews();

                // 填充推荐列表
                for (Feed feed: data) {
                    // 创建推荐项视图
                    View convertView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_horzion_card_item, mContainer,false);
                    HorizonItem holder = new HorizonItem(convertView);
                    // 渲染数据：间距8dp，无监听器
                    holder.render(feed, UIUtils.dip2px(8, itemView.getContext()), null, "index", "like", "like");
                    mContainer.addView(holder.getItemView());
                }
            } else {
                // 索引超过3时隐藏
                mParents.setVisibility(View.GONE);
            }
        }
    }
}
