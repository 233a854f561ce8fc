/*
 * Builds the tag store block: for each tag library it inflates a section with a title, an icon and
 * a four-column grid of tag cells, each drawn by a StoreTagItemHolder. The item view must be a
 * LinearLayout, and each call clears it first, so rendering the same list again rebuilds rather
 * than stacks. In complete mode each grid holds at most seven tags plus a trailing 'all' cell.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.List;

/**
 * 分类标签的添加
 */
public class AddTagHolder extends BaseHolder {

    private LayoutInflater inflater;


    public AddTagHolder(View itemView) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * 加载
     * @param list 所有的分类
     * @param isComplete 为 true 时每个分类最多显示 7 个标签并追加"全部"入口
     * @param fallback   为 true 时标签不显示封面
     */
    public void addLibs(List<TagLib> list,boolean isComplete,boolean fallback) {
        // A null list leaves the sections from an earlier call in place.
        if (list == null) {
            return;
        }
        LinearLayout parent = (LinearLayout) this.itemView;
        parent.removeAllViews();
        for (TagLib lib : list) {
            View itemView = inflater.inflate(R.layout.components_bookstore_parent_item, parent, false);
            SimpleDraweeView icon = itemView.findViewById(R.id.love_iv);
            TextView name = itemView.findViewById(R.id.love_tv);
            GridLayout container = itemView.findViewById(R.id.love_container);

            // The user font at size 18 is applied only together with a non-empty title; an empty
            // title keeps the text from the inflated layout.
            if (!TextUtils.isEmpty(lib.getTitle())) {
                name.setText(lib.getTitle());
                SetTextUserFontText.setText(this.itemView.getContext(),name,18);
            }
            if (!TextUtils.isEmpty(lib.getCover())) {
                icon.setImageURI(lib.getCover());
            }
            container.removeAllViews();
            container.setColumnCount(4);
            // Complete mode fixes two rows, since seven tags plus the 'all' cell fill exactly 2 ×
            // 4 slots.
            if (isComplete) {
                container.setRowCount(2);
            }
            int size = lib.getData().size();
            if (isComplete) {
                size = Math.min(size,7);
            }
            for (int j = 0; j < size; j++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = 0;
                // The column is j modulo 4, with weight 1 and zero width, so the four columns
                // share the row width equally; for example, j = 5 lands in column 1.
                params.columnSpec = GridLayout.spec(j % 4, 1f);
                StoreTagItemHolder child = new StoreTagItemHolder(inflater.inflate(R.layout.components_bookstore_item, container, false));
                child.render(j, lib.getData().get(j), lib.getLibrary_id(), list,fallback);
                container.addView(child.getItemView(), params);
            }
            if (isComplete) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = 0;
                params.columnSpec = GridLayout.spec(3, 1f);
                TagCategory last = new TagCategory();
                last.setName(getItemView().getContext().getString(R.string.all));
                StoreTagItemHolder child = new StoreTagItemHolder(inflater.inflate(R.layout.components_bookstore_item, container, false));
                // The 'all' cell is pinned to column 3 and rendered as position 5, which is 4 or
                // more, so its cover is hidden; its name matches R.string.all, which
                // StoreTagItemHolder.onItemClick routes to the all-tags page.
                child.render(5, last, lib.getLibrary_id(), list,fallback);
                container.addView(child.getItemView(), params);
            }
            parent.addView(itemView);
        }


    }
}
