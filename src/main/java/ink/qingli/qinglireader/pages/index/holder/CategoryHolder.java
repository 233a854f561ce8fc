/*
 * Builds the category recommendation row once. render sets the title, takes categories from
 * TestData.getCategory() and lays them out two per horizontal LinearLayout inside the type
 * container.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.category.Category;
import ink.qingli.qinglireader.pages.index.item.CategoryItem;
import ink.qingli.qinglireader.pages.index.item.ListTitle;
import ink.qingli.qinglireader.utils.TestData;

import java.util.List;

public class CategoryHolder  extends RecyclerView.ViewHolder {

    private  ListTitle listTitle;

    private LinearLayout mContainer;
    public CategoryHolder(@NonNull View itemView) {
        super(itemView);
        listTitle = new ListTitle(itemView);
        mContainer = itemView.findViewById(R.id.type_container);
    }

    /**
     * Each call makes a fresh full-width, wrap-height horizontal row for one pair of category
     * views.
     */
    private  LinearLayout getHorizontalLinear(){
        LinearLayout outerLin = new LinearLayout( itemView.getContext());
                LinearLayout.LayoutParams outerParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        outerLin.setOrientation(LinearLayout.HORIZONTAL);
        outerLin.setLayoutParams(outerParam);
        return  outerLin;
    }


    public void render(){
        // A non-empty container means the rows were already built, so a rebound holder keeps its
        // views instead of adding duplicates.
        if(mContainer.getChildCount() != 0){
            return ;
        }
        listTitle.setTitle(itemView.getContext().getString(R.string.category_recommend));
        List<Category> categoryList = TestData.getCategory();
        // Row count is size / 2 + 1; with five categories that is three rows holding indices 0–1,
        // 2–3 and 4, and the check below skips indices past the end.
        int len  =categoryList.size() / 2 + 1;
        for(int i=0;i<len;i++){
            LinearLayout tempLin = getHorizontalLinear();
            for(int j=i*2;j<(i+1)*2;j++){
                if(j >= categoryList.size()){
                    continue;
                }
                Category category = categoryList.get(j);
                // Inflated against mContainer only to get layout params, then added to the current
                // row rather than to the container.
                View  view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_type, mContainer, false);;
                CategoryItem item = new CategoryItem(view);
                item.render(category);
                tempLin.addView(item.getItemView());
            }
            mContainer.addView(tempLin);
        }
    }

}
