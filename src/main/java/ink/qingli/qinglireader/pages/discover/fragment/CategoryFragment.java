/*
 * Shows the categories of one library in a six-span grid. The category list and library id are
 * read from the fragment arguments under the keys "tag" and "library_id". Then render sets the
 * grid's span sizes, adds the CategoryDecoration spacing, attaches a DiscoverCategoryAdapter over
 * that list, and hides the skeleton placeholder.
 */
package ink.qingli.qinglireader.pages.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.discover.adapter.DiscoverCategoryAdapter;
import ink.qingli.qinglireader.pages.discover.decoration.CategoryDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    protected SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyHolder;
    private RecyclerView mRecycler;
    /**
     * The same list object is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    protected List<TagCategory> tagCategoryList = new ArrayList<>();
    private DiscoverCategoryAdapter discoverCategoryAdapter;
    private String lib_id;
    @Override
    public void initOther() {
        if(getArguments()!=null){
            ArrayList<TagCategory> categoryList=getArguments().getParcelableArrayList("tag");
            lib_id=getArguments().getString("library_id");
            if(categoryList!=null){
                // Clearing first keeps a repeated call from appending the categories twice.
                tagCategoryList.clear();
                tagCategoryList.addAll(categoryList);
            }
        }
    }

    @Override
    public void initUI(View view) {
        mRecycler=view.findViewById(R.id.category_recycler);
        skeletonHolder=new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        emptyHolder=new EmptyPageHolder(view.findViewById(R.id.empty_holder));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bookstore_category,container,false);

        // Arguments are read and views looked up before render, which needs the category list, the
        // library id, the recycler and the skeleton holder.
        initOther();
        initUI(view);
        initAction();

        render();

        return view;
    }

    @Override
    public void render() {

        if(getActivity()==null)
            return;

        // Six spans let top items take 3 each (two per row), normal items 2 each (three per row),
        // and the footer all 6.
        final GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is assigned further down, after the layout manager, so any lookup
                // made before that falls back to a span of 2.
                if(discoverCategoryAdapter!=null){
                    if(discoverCategoryAdapter.getItemViewType(position)==DiscoverCategoryAdapter.TOP_TYPE){
                        return 3;
                    }else if(discoverCategoryAdapter.getItemViewType(position)==DiscoverCategoryAdapter.NORMAL_TYPE){
                        return 2;
                    }
                    return 6;
                }
                return 2;
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);

        mRecycler.addItemDecoration(new CategoryDecoration());

        discoverCategoryAdapter=new DiscoverCategoryAdapter(getActivity(), tagCategoryList,lib_id);
        mRecycler.setAdapter(discoverCategoryAdapter);

        skeletonHolder.hide();
    }


}
