/*
 * Renders a titled card of articles in a four-column GridLayout, from either Feed items (render)
 * or ArticleDetail items (renderTagProperties). Both paths hide the whole card for a null or empty
 * list, update the title and subtitle, clear the grid, then call setItem once per usable entry.
 * setItem inflates a cell, fills its cover, title, first tag and sign mark, sets its click routing
 * and places it by index.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGridLayoutManager;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.ArrayList;
import java.util.List;

public class GridCardHolder  extends RecyclerView.ViewHolder {

    private Context mContext;
    private LinearLayout mGridItemContainer;
    private GridLayout mGridItemLayout;
    private TextView mGridItemTitle;
    private TextView mGridItemSubtitle;

    private QingliGridLayoutManager gridLayoutManager;

    private TextView mGridItemAll;

    public GridCardHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // With a null context the constructor returns before any view is looked up.
        if(mContext == null)return;
        mGridItemContainer = itemView.findViewById(R.id.grid_item_container);
        mGridItemLayout = itemView.findViewById(R.id.grid_item_gridlayout);
        mGridItemTitle = itemView.findViewById(R.id.list_title);
        mGridItemSubtitle = itemView.findViewById(R.id.list_subtitle);
        mGridItemAll = itemView.findViewById(R.id.list_all);
        gridLayoutManager = new QingliGridLayoutManager(mContext,4);
        gridLayoutManager.setScrollEnabled(false);
    }

    private List<String>  getIds( List<Feed> list ){
        List<String> tem = new ArrayList<>();

        for(Feed feed : list){
            tem.add(feed.getArticle_detail().getArticle_id());
        }
        return tem;
    }

    /**
     * Hides the title, grid and container; the subtitle is left as it was, and the callers also
     * hide itemView.
     */
    private  void hide(){
        mGridItemTitle.setVisibility(View.GONE);
        mGridItemLayout.setVisibility(View.GONE);
        mGridItemContainer.setVisibility(View.GONE);
    }

    /**
     * position decides the cell: row position / 4 and column position % 4, each with weight 1 so
     * the four columns share the width. Position 5 lands in row 1, column 1.
     */
    private void setItem(ArticleDetail detail, LayoutInflater inflater , int position) {

        View itemRoot =
                inflater.inflate(R.layout.components_index_grid_item, mGridItemLayout, false);
        SimpleDraweeView itemCover = itemRoot.findViewById(R.id.item_cover);
        TextView itemTitle = itemRoot.findViewById(R.id.item_title);
        TextView itemTag = itemRoot.findViewById(R.id.item_tag);
        ImageView signingMark = itemRoot.findViewById(R.id.follow_signing_mark);
        if(detail.getCover() != null){
            HolderUtils.showCover(detail, itemCover);
        }
        if(detail.getTitle() != null){
            itemTitle.setText(detail.getTitle());
        }
        if(detail.getTags() != null && detail.getTags().size()>0){
            itemTag.setText(detail.getTags().get(0).getTag_name());
        }
        // Any positive sign_pay_status shows the mark; zero or a negative value hides it.
        if(detail.getSign_pay_status() > 0){
            signingMark.setVisibility(View.VISIBLE);
        }else{
            signingMark.setVisibility(View.GONE);
        }
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Articles with at least one chapter open the player with the gridcard source;
                // those with no chapter data or zero chapters open the detail page.
                if(detail.getChapter() != null && detail.getChapter().getChapter_count() > 0){
                    SpRouter.goPlay( mContext,detail.getArticle_id(), "gridcard");
                }else{
                    SpRouter.goDetail( mContext ,detail.getArticle_id());
                }
            }
        });
        GridLayout.Spec rowSpec = GridLayout.spec(position / 4, 1.0f);
        GridLayout.Spec columnSpec = GridLayout.spec(position % 4, 1.0f);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        mGridItemLayout.addView(itemRoot, layoutParams);
    }

    private void show(){
        mGridItemTitle.setVisibility(View.VISIBLE);
        mGridItemLayout.setVisibility(View.VISIBLE);
        mGridItemContainer.setVisibility(View.VISIBLE);
    }

    public void render(List<Feed> list, String titleText,
                       String subtitleText) {
        // The all link stays hidden for this card in every case, including the empty return.
        mGridItemAll.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {

            hide();
            itemView.setVisibility(View.GONE);
            return;
        }
        // An empty title leaves the previous text in place, while an empty subtitle hides its
        // view.
        if(!TextUtils.isEmpty(titleText)){
            SetTextUserFontText.setText(itemView.getContext() , mGridItemTitle,titleText);
        }
        if (!TextUtils.isEmpty(subtitleText)) {
            mGridItemSubtitle.setVisibility(View.VISIBLE);
            mGridItemSubtitle.setText(subtitleText);
        } else {
            mGridItemSubtitle.setVisibility(View.GONE);
        }

        if(mContext == null)return;
        // Clearing first matters because the holder is reused; without it, cells from the last
        // bind would stack with the new ones.
        mGridItemLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);


        for (int i = 0;i< list.size();i++) {
            Feed feed = list.get(i);

            // Feeds without a detail are skipped, but i still advances, so their grid cell stays
            // empty; a missing detail at index 2 leaves row 0, column 2 blank.
            if(feed.getArticle_detail() == null) continue;
            setItem(feed.getArticle_detail(), inflater ,i );
        }
        show();
        itemView.setVisibility(View.VISIBLE);

    }

        /**
         * Same flow as render but over ArticleDetail items; null entries are skipped the same way
         * and keep their cell index.
         */
        public void renderTagProperties(List<ArticleDetail> list, String titleText,
                                        String subtitleText) {
        mGridItemAll.setVisibility(View.GONE);
            if (list == null || list.size() == 0) {

                hide();
                itemView.setVisibility(View.GONE);
                return;
            }
            if(!TextUtils.isEmpty(titleText)){
                SetTextUserFontText.setText(itemView.getContext() , mGridItemTitle,titleText);
            }
            if (!TextUtils.isEmpty(subtitleText)) {
                mGridItemSubtitle.setVisibility(View.VISIBLE);
                mGridItemSubtitle.setText(subtitleText);
            } else {
                mGridItemSubtitle.setVisibility(View.GONE);
            }

            if(mContext == null)return;
            mGridItemLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(mContext);

            for (int i = 0;i< list.size();i++) {
                ArticleDetail detail = list.get(i);

                if(detail != null )setItem(detail, inflater ,i );
            }
            show();
            itemView.setVisibility(View.VISIBLE);

        }

}
