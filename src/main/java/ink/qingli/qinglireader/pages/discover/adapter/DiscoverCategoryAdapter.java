/*
 * Adapts a list of tag categories for a grid. The first two entries use a larger top layout, the
 * rest use the normal item layout, and one extra footer row follows the last entry. Each category
 * row is rendered with the library id given at construction, and the footer shows an end
 * indicator.
 */
package ink.qingli.qinglireader.pages.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.pages.base.holder.BottomHolder;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverCategoryItem;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverCategoryTopItem;

import java.util.List;

public class DiscoverCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TOP_TYPE = 123123;
    public static final int NORMAL_TYPE = 1234521;
    public static final int BOTTOM = 1234522;
    private List<TagCategory> tagFilters;
    private LayoutInflater inflater;
    private Context mContext;
    private String lib_id;
    public DiscoverCategoryAdapter(Context context, List<TagCategory> list,String lib_id) {
        this.mContext = context;
        this.tagFilters = list;
        this.inflater = LayoutInflater.from(mContext);
        this.lib_id = lib_id;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last category, and is checked first so that
        // a list shorter than two still ends in a footer. With five categories, positions 0 and 1
        // are top items, 2 to 4 are normal, and 5 is the footer.
        if (position == tagFilters.size()) {
            return BOTTOM;
        }
        return position < 2 ? TOP_TYPE : NORMAL_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP_TYPE) {
            return new DiscoverCategoryTopItem(inflater.inflate(
                    R.layout.components_bookstore_category_item_top, parent, false));
        }else if(viewType==BOTTOM){
            return new BottomHolder(LayoutInflater.from(mContext).inflate(R.layout.components_adapter_bottom,parent,false));
        }else {
            return new DiscoverCategoryItem(inflater.inflate(R.layout.components_bookstore_category_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so each holder cast matches what
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == TOP_TYPE) {
            ((DiscoverCategoryTopItem) holder).render(tagFilters.get(position),lib_id);
        }else if(getItemViewType(position)==BOTTOM) {
            ((BottomHolder) holder).setEnd(new PageIndicator(), 60);
        }else {
            ((DiscoverCategoryItem) holder).render(tagFilters.get(position),lib_id);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the footer row; an empty list still shows the footer alone.
        return tagFilters.size()+1;
    }

}
