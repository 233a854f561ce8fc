/*
 * Binds a home-page card that shows a title, a row of selectable group tags and a three-column
 * grid of feeds. render fills the grid from the card data, rebuilds the tags and wires the clicks.
 * Tapping an unselected tag selects only that tag, updates the check-more text and asks
 * HorIndexAction for that group's feeds. Those feeds replace renderList only if the newest request
 * is the one answering. renderList is shared with the adapter, so every update clears and refills
 * it in place and then notifies the adapter.
 */
package ink.qingli.qinglireader.pages.index.holder.horizon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TargetClickRouter;

import com.google.android.flexbox.FlexboxLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.EditorRecommendGroupInfo;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.recycleview.VerticalCantScrollGridLayoutManager;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.action.HorIndexAction;
import ink.qingli.qinglireader.pages.index.holder.adapter.HorNewTypeItemAdapter;
import ink.qingli.qinglireader.pages.index.holder.decoration.NewTypeHorItemDecoration;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.ArrayList;
import java.util.List;

public class CategoryHorCardHolder extends RecyclerView.ViewHolder {

    private TextView mCheckMore;
    private ImageView mArrow;
    private FlexboxLayout mTagSelected;
    private TextView mTitle;
    /**
     * Owned here and handed to the adapter, so it must be changed in place and never reassigned.
     */
    private List<Feed> renderList = new ArrayList<>();
    private RecyclerView mContainer;
    private HorIndexAction indexAction;
    private HorNewTypeItemAdapter horNewTypeItemAdapter;
    /**
     * Listener of the most recent tag request. A response is applied only while it is still this
     * field's value, and render sets the field to null to drop any pending request.
     */
    private ActionListener<HorzionContainers> actionListener;
    private View.OnClickListener onClickListener;

    public CategoryHorCardHolder(@NonNull View itemView) {
        super(itemView);
        mCheckMore = itemView.findViewById(R.id.check_more);
        mArrow = itemView.findViewById(R.id.arrow_right);
        mTagSelected = itemView.findViewById(R.id.tag_container);
        mTitle = itemView.findViewById(R.id.container_name);
        mContainer = itemView.findViewById(R.id.horizontal_container);
        indexAction = new HorIndexAction(itemView.getContext());
        horNewTypeItemAdapter = new HorNewTypeItemAdapter(renderList, itemView.getContext(), "index_subtitle_container");
        // Three spans, matching the three columns that NewTypeHorItemDecoration spaces out.
        VerticalCantScrollGridLayoutManager cantScrollLinearLayoutManager = new VerticalCantScrollGridLayoutManager(itemView.getContext(), 3);
        mContainer.addItemDecoration(new NewTypeHorItemDecoration());
        mContainer.setLayoutManager(cantScrollLinearLayoutManager);
        mContainer.setAdapter(horNewTypeItemAdapter);
    }

    // Entry point used by DispatchClickListener for tag clicks.
    public static void invokeTagSelected(CategoryHorCardHolder holder, View view, EditorRecommendGroupInfo info, String keyword,
            HorzionContainers data, View v) {
        holder.onTagSelected(view, info, keyword, data, v);
    }

    // Entry point used by the "check more" click listener.
    public static void invokeCheckMoreClick(CategoryHorCardHolder holder, View view) {
        holder.onCheckMoreClick(view);
    }

    private void onCheckMoreClick(View view) {
        // The tag is a group title set by changeCheckText. Without one, the tap falls back to the
        // plain search page.
        if (mCheckMore.getTag() != null && mCheckMore.getTag() instanceof String) {
            SpRouter.goSearchWord(itemView.getContext(), (String) mCheckMore.getTag());
        } else SpRouter.goSearch(itemView.getContext());
    }

    private void onTagSelected(View view, EditorRecommendGroupInfo info, String keyword, HorzionContainers data, View v) {
        // Re-tapping the selected tag does nothing, so the same group is never fetched twice in a
        // row.
        if (view.isSelected()) {
            return;
        }
        cancelAll(mTagSelected);
        // The view was unselected at this point, so this always selects it, after cancelAll has
        // cleared its siblings.
        view.setSelected(!view.isSelected());
        changeCheckText(info.getTitle(), mCheckMore);
        int type = UserMainTypeContent.getInstance().getMt(itemView.getContext());
        // A fresh listener per tap replaces the field, which marks any earlier request as stale.
        actionListener = new ActionListener<HorzionContainers>() {
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(HorzionContainers horzionContainers) {
                // Requires the item's context to be an Activity, and results that arrive after it
                // finishes are ignored.
                Activity activity = (Activity) itemView.getContext();
                if (activity != null && !activity.isFinishing()) {
                    // Drops a response from a superseded tap, or from a request made before a
                    // re-render.
                    if (actionListener != this) return;
                    // A null response leaves the current grid untouched.
                    if (horzionContainers == null || horzionContainers.getData() == null)return;
                    renderList.clear();
                    renderList.addAll(horzionContainers.getData());
                    horNewTypeItemAdapter.notifyDataSetChanged();
                }
            }
        };
        // With no keyword the index recommendation is requested; otherwise the tag recommendation
        // for the keyword is requested. Both send the card's index and the group's index_sub.
        if (TextUtils.isEmpty(keyword)) {
            indexAction.getIndexRecommendBannerTab(actionListener, type, data.getIndex(), info.getIndex_sub());
        } else {
            indexAction.getTagRecommendBannerTab(actionListener, type, data.getIndex(), info.getIndex_sub(), keyword);
        }
    }

    private void cancelAll(FlexboxLayout mTagSelected) {
        for (int i = 0; i < mTagSelected.getChildCount(); i++) {
            mTagSelected.getChildAt(i).setSelected(false);
        }
    }

    private void changeCheckText(String name, TextView mCheckMore) {
        // Puts the group title into the more_bangumi_unit format and keeps it as the tag that
        // onCheckMoreClick reads.
        mCheckMore.setText(String.format(itemView.getContext().getString(R.string.more_bangumi_unit), name));
        mCheckMore.setTag(name);
    }

    public void render(HorzionContainers data, String keyword) {
        if (!TextUtils.isEmpty(data.getTitle())) mTitle.setText(data.getTitle());
        // Invalidates any tag request still running for a previous binding.
        actionListener = null;
        renderList.clear();
        // data.getData() must not be null, because ArrayList.addAll rejects null.
        renderList.addAll(data.getData());
        horNewTypeItemAdapter.notifyDataSetChanged();
        SetTextUserFontText.setText(itemView.getContext(), mTitle, data.getTitle());
        // One TargetClickRouter instance serves both the check-more text and the arrow.
        onClickListener = new TargetClickRouter(27, this);
        mCheckMore.setOnClickListener(onClickListener);
        mArrow.setOnClickListener(onClickListener);
        // Cleared first so that a recycled holder does not keep the previous card's tags.
        mTagSelected.removeAllViews();
        for (EditorRecommendGroupInfo info : data.getRec_group_info()) {
            View item = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.components_search_hot_item, mTagSelected, false);
            // A flagged group starts selected and sets the check-more text. If no group is
            // flagged, the text and tag keep what an earlier binding set; if several are flagged,
            // the last one wins.
            if (info.isSelected()) {
                item.setSelected(true);
                changeCheckText(info.getTitle(), mCheckMore);
            }
            ((TextView)item.findViewById(R.id.search_default_keyword)).setText(info.getTitle());
            // Type 0 routes the click to invokeTagSelected. The inflated tag is the anchor, the
            // group info is the item, the keyword is the value and the card data is the extra. The
            // group info must be Parcelable to fit this constructor.
            item.setOnClickListener(new DispatchClickListener(this, item, info, keyword, data, 0));
            mTagSelected.addView(item);
        }
    }
}
