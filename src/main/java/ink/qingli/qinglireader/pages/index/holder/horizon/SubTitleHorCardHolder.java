/*
 * Binds a home-page card with a title, an optional subtitle, a three-column grid of feeds, a
 * check-more button and a change button. render refills the shared renderList in place and
 * attaches a SubTitleClickListener to each button. Check-more opens the tag page for the card,
 * while change fetches another batch through HorIndexAction and swaps it into the grid. The change
 * button's selected state doubles as an in-flight flag that blocks further taps until the request
 * ends.
 */
package ink.qingli.qinglireader.pages.index.holder.horizon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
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

public class SubTitleHorCardHolder extends RecyclerView.ViewHolder {

    private TextView mCheckMore;
    private TextView mChange;
    private TextView mSubTitle;
    private TextView mTitle;
    private RecyclerView mContainer;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never reassigned.
     */
    private List<Feed> renderList = new ArrayList<>();
    private HorIndexAction indexAction;
    private HorNewTypeItemAdapter horNewTypeItemAdapter;
    /**
     * Holds the listener of the latest change request.
     */
    private ActionListener<HorzionContainers> actionListener;

    public SubTitleHorCardHolder(@NonNull View itemView) {
        super(itemView);
        mCheckMore = itemView.findViewById(R.id.check_more);
        mSubTitle = itemView.findViewById(R.id.container_subtitle);
        mChange = itemView.findViewById(R.id.change_little_bit);
        mTitle = itemView.findViewById(R.id.container_name);
        mContainer = itemView.findViewById(R.id.horizontal_container);
        indexAction = new HorIndexAction(itemView.getContext());
        horNewTypeItemAdapter = new HorNewTypeItemAdapter(renderList, itemView.getContext(), "index_subtitle_container");
        // Three spans, matching the columns that NewTypeHorItemDecoration spaces out.
        VerticalCantScrollGridLayoutManager cantScrollLinearLayoutManager = new VerticalCantScrollGridLayoutManager(itemView.getContext(), 3);
        mContainer.addItemDecoration(new NewTypeHorItemDecoration());
        mContainer.setLayoutManager(cantScrollLinearLayoutManager);
        mContainer.setAdapter(horNewTypeItemAdapter);
    }

    // Entry point used by SubTitleClickListener for the "check more" button.
    public static void invokeTagHor(View v, HorzionContainers mData, SubTitleHorCardHolder holder, String keyword) {
        holder.onTagHorClick(mData, keyword, v);
    }

    // Entry point used by SubTitleClickListener for the "change" button.
    public static void invokeChange(View v, HorzionContainers mData, SubTitleHorCardHolder holder, String keyword) {
        holder.onChangeClick(keyword, mData, v);
    }

    private void onTagHorClick(HorzionContainers mData, String keyword, View v) {
        // Opens the tag page with the card's index and title and the list keyword.
        SpRouter.goTagHor(itemView.getContext(), mData.getIndex(), mData.getTitle(), keyword);
    }

    private void onChangeClick(String keyword, HorzionContainers mData, View v) {
        // Selected means a change request is still running, so a second tap is ignored.
        if (mChange.isSelected()) return;
        mChange.setSelected(true);
        actionListener = new ActionListener<HorzionContainers>() {
            @Override
            public void Error(String msg) {
                // A failed request re-enables the button, and the grid keeps its items.
                mChange.setSelected(false);
            }

            @Override
            public void Succ(HorzionContainers horzionContainers) {
                // If the activity is finishing, mChange stays selected
                // and further taps are ignored. render does not reset it.
                Activity activity = (Activity) itemView.getContext();
                if (activity != null && !activity.isFinishing()) {
                    // A null response re-enables the button and leaves the grid as it was.
                    if (horzionContainers == null || horzionContainers.getData() == null) {
                        mChange.setSelected(false);
                        return;
                    }
                    renderList.clear();
                    renderList.addAll(horzionContainers.getData());
                    horNewTypeItemAdapter.notifyDataSetChanged();
                    // Re-enabled once the new list is in place.
                    mChange.setSelected(false);
                }
            }
        };
        // With no keyword the next index batch is requested; otherwise the next tag batch for that
        // keyword is requested. Both send the user's main type and the card's index.
        if (TextUtils.isEmpty(keyword)) {
            indexAction.getIndexRecommendBannerMore(actionListener,
                    UserMainTypeContent.getInstance().getMt(itemView.getContext()), mData.getIndex());
        } else {
            indexAction.getTagRecommendBannerMore(actionListener,
                    UserMainTypeContent.getInstance().getMt(itemView.getContext()), mData.getIndex(), keyword);
        }
    }

    public void render(HorzionContainers data, String keyword) {
        if (!TextUtils.isEmpty(data.getTitle())) mTitle.setText(data.getTitle());
        // An empty subtitle hides the view, so a recycled card shows none.
        if (!TextUtils.isEmpty(data.getSubtitle())) {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(data.getSubtitle());
        } else mSubTitle.setVisibility(View.GONE);
        renderList.clear();
        // data.getData() must not be null, because ArrayList.addAll rejects null.
        renderList.addAll(data.getData());
        horNewTypeItemAdapter.notifyDataSetChanged();
        SetTextUserFontText.setText(itemView.getContext(), mTitle, data.getTitle());
        // The two SubTitleClickListener constructors differ only in argument order: (holder, data,
        // keyword) makes the check-more listener and (holder, keyword, data) makes the change
        // listener.
        mCheckMore.setOnClickListener(new SubTitleClickListener(this, data, keyword));
        mChange.setOnClickListener(new SubTitleClickListener(this, keyword, data));
    }

}
