/*
 * Fills the editor recommendation card once with one grid item per Feed, or hides the card when
 * the list is empty.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.GridItem;
import ink.qingli.qinglireader.pages.index.item.ListTitle;

import java.util.List;

public class EditorHolder extends RecyclerView.ViewHolder {

    private LinearLayout mContainer;
    private ListTitle mListTitle;
    private View parent;

    public EditorHolder(@NonNull View itemView) {
        super(itemView);
        mListTitle = new ListTitle(itemView);
        mContainer = itemView.findViewById(R.id.hot_container);
        parent = itemView.findViewById(R.id.tag_card_container);
    }

    public void render(List<Feed> detailList){

        // Items already present mean the card was built before; returning keeps a rebind from
        // adding the list a second time, so a later list is not shown.
        if(mContainer.getChildCount() != 0){
            return ;
        }
        // The list must not be null. An empty list hides the whole tag card container, not just
        // the inner list.
        if(detailList.size() == 0){
            parent.setVisibility(View.GONE);
        }else{
            parent.setVisibility(View.VISIBLE);
            mListTitle.setAllHide();
            mListTitle.setTitle(itemView.getContext().getString(R.string.editor_recommend));
            for(Feed feed : detailList){
                View  view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_grid, mContainer, false);;

                GridItem gridItem = new GridItem(view, false);
                gridItem.render(feed, true);
                mContainer.addView(gridItem.getItemView());
            }
        }
    }
}
