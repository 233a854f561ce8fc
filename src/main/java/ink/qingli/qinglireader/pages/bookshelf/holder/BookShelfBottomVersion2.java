/*
 * Shows one recommended article in the bookshelf footer, picked at random from the feed list, with
 * a change button that reshuffles and shows another. render hides the section for null or empty
 * data or an index above 3; otherwise it shows the section, calls renderItem and attaches the
 * change listener. renderItem shuffles the list in place and renders the first feed's detail.
 * renderDetail fills the cover, title, status, intro and up to three colored tags, and sets the
 * tap target, which opens the player or the detail page. The tag color arrays are built once in
 * the constructor and reused by every render.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Collections;
import java.util.List;

public class BookShelfBottomVersion2 extends RecyclerView.ViewHolder {
    private View mChange;  // 换一批按钮
    private TextView mTitle;  // 标题
    private SimpleDraweeView mCover;  // 封面图
    private FlexboxLayout mTag;  // 标签容器
    private TextView mDes;  // 显示描述
    private TextView mStatus;  // 显示状态信息
    /**
     * Both arrays hold three colors in the same order, so colorsBack[i] pairs with colorsText[i].
     */
    private int[] colorsBack;  // 标签背景色
    private int[] colorsText;  // 标签文字色

    public BookShelfBottomVersion2(@NonNull View itemView) {
        super(itemView);
        // 初始化视图组件
        mTitle = itemView.findViewById(R.id.detail_title);
        mChange = itemView.findViewById(R.id.change);
        mCover = itemView.findViewById(R.id.detail_cover);
        mTag = itemView.findViewById(R.id.detail_tags);
        mDes = itemView.findViewById(R.id.detail_des);
        mStatus = itemView.findViewById(R.id.detail_status);

        // 初始化标签颜色数组
        colorsBack = new int[] {
                itemView.getContext().getResources().getColor(R.color.tag_1_back),
                itemView.getContext().getResources().getColor(R.color.tag_2_back),
                itemView.getContext().getResources().getColor(R.color.tag_3_back)
        };

        // Same order as colorsBack, so tag_1 text sits on tag_1_back, and so on.
        colorsText = new int[] {
                itemView.getContext().getResources().getColor(R.color.tag_1),
                itemView.getContext().getResources().getColor(R.color.tag_2),
                itemView.getContext().getResources().getColor(R.color.tag_3)
        };
    }

    /**
     * 绑定数据到视图
     * @param index 推荐位索引，超过3则隐藏
     * @param data 书籍数据列表
     */
    public void render(int index, List<Feed> data) {
        // Empty data is treated like null, which also keeps data.get(0) in renderItem from being
        // reached on an empty list.
        if (data == null || data.isEmpty()) {
            hide();  // 数据为空时隐藏整个区域
        } else {
            // Index 3 shows and index 4 hides, the same cutoff as index < 4 in BookShelfBottom.
            if (index > 3) {  // 索引超过3时隐藏
                hide();
            } else {
                show();
                // 随机展示一个书籍项
                renderItem(data);
                // 设置换一批按钮点击监听
                mChange.setOnClickListener(v -> {
                    onChangeClick(data, v);
                });
            }
        }
    }

    /**
     * 显示当前书籍项
     */
    private void renderDetail(ArticleDetail detail) {
        // Returns before any view or listener changes when the chosen feed has no detail.
        if (detail == null) {
            return;
        }

        // 加载封面图
        if (detail.getCover() != null) {
            HolderUtils.showCover(detail, mCover);
        }
        // 设置标题
        if (detail.getTitle() != null) {
            mTitle.setText(detail.getTitle());
        }
        // 设置状态信息
        String authorName = detail.getAuthor() != null ? detail.getAuthor().getUser_name() : "";
        // bookshelf_formart_status_2 receives two arguments: the author name and the chapter count
        // text.
        mStatus.setText(String.format(itemView.getContext().getString(R.string.bookshelf_formart_status_2), authorName, ListRouterUtils.chapterCountText(detail)));
        // 设置描述
        mDes.setText(detail.getIntro());

        // 标签绑定
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        if (detail.getTags() != null) {
            mTag.removeAllViews();  // 清空现有标签
            // 最多显示3个标签
            int size = Math.min(3, detail.getTags().size());
            for (int i = 0; i < size; i++) {
                Tag tag = detail.getTags().get(i);
                // 创建标签视图
                TextView tagText = (TextView) inflater.inflate(R.layout.components_editor_item_tag, mTag,false);
                int padding = UIUtils.dip2px(8, itemView.getContext());
                // 设置标签背景色（按索引取模实现循环配色）
                RectangleShapeUtils.drawRoundedRectAngleBackground(padding, colorsBack[i%3], tagText);
                // 设置标签文字及颜色
                tagText.setText(tag.getTag_name());
                tagText.setTextColor(colorsText[i%3]);
                mTag.addView(tagText);
            }
        }

        // 设置条目点击事件
        itemView.findViewById(R.id.item_container).setOnClickListener(v -> onDetailClick(detail, v));
    }

    private void renderItem(List<Feed> data) {
        // Collections.shuffle reorders the caller's list in place, so the list order outside this
        // holder changes too.
        Collections.shuffle(data);
        // Only the first feed after shuffling is shown; a one-item list always shows the same
        // feed.
        renderDetail(data.get(0).getArticle_detail());
    }

    /**
     * 细节点击事件
     */
    private void onDetailClick(ArticleDetail item, View v) {
        if (item.getChapter() != null && item.getChapter().getChapter_count() > 0) {
            // Opens the player with the from value "like" and two empty strings, through a
            // different goPlay overload than the other holders use.
            SpRouter.goPlay(itemView.getContext(), item.getArticle_id(), "like", "", "");
        } else {
            SpRouter.goDetail(itemView.getContext(), item.getArticle_id());
        }
    }

    /**
     * 换一批点击事件
     */
    private void onChangeClick(List<Feed> data, View v) {
        // Reuses renderItem, so each tap picks a random first feed, which can be the one already
        // shown.
        renderItem(data);
    }

    // 隐藏整个区域
    public void hide() {
        itemView.findViewById(R.id.parents).setVisibility(View.GONE);
    }

    // 显示整个区域
    public void show() {
        itemView.findViewById(R.id.parents).setVisibility(View.VISIBLE);
    }
}
