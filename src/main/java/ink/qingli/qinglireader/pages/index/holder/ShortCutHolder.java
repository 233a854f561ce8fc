/*
 * Drives a row of five shortcut buttons: category, rank, completed, short and free. render
 * attaches a ShortCutClickListener with indices 0 to 4 to the buttons in that order. The public
 * static methods forward to the matching private handler on a given holder. Each handler first
 * logs a "short_cut" tracking event with the button's label, then opens the matching page through
 * SpRouter.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.Properties;

public class ShortCutHolder extends RecyclerView.ViewHolder {

    /**
     * Type codes passed to SpRouter.goTag for the completed, short and free tag pages.
     */
    public static final int MT_COMPLETE = 3;
    public static final int MT_SHORT = 8;
    public static final int MT_FREE = 15;

    private View mCategory;

    private View mRank;

    private View mComplate;

    private View mShort;

    private View mFree;

    public ShortCutHolder(@NonNull View itemView) {
        super(itemView);
        mCategory = itemView.findViewById(R.id.category_btn);
        mRank = itemView.findViewById(R.id.rank_btn);
        mComplate = itemView.findViewById(R.id.complate_btn);
        mShort = itemView.findViewById(R.id.short_btn);
        mFree = itemView.findViewById(R.id.free_btn);
    }

    /**
     * Both event properties carry the same localized label. For example, a tap on rank sends the
     * rank string as both main_switch and tab_name.
     */
    private void statusMaintypeSwitch(String text) {
        Properties properties = new Properties();
        properties.setProperty("main_switch", text);
        properties.setProperty("tab_name", text);
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "short_cut");
    }

    public void render() {
        mCategory.setOnClickListener(new ShortCutClickListener(this, 0));
        mRank.setOnClickListener(new ShortCutClickListener(this, 1));
        mComplate.setOnClickListener(new ShortCutClickListener(this, 2));
        mShort.setOnClickListener(new ShortCutClickListener(this, 3));
        mFree.setOnClickListener(new ShortCutClickListener(this, 4));
    }

    public static void onFirstShortCutClick(ShortCutHolder holder, View v) {
        holder.onCategoryClick(v);
    }

    public static void onSecondShortCutClick(ShortCutHolder holder, View v) {
        holder.onRankClick(v);
    }

    public static void onThirdShortCutClick(ShortCutHolder holder, View v) {
        holder.onCompleteClick(v);
    }

    public static void onFourthShortCutClick(ShortCutHolder holder, View v) {
        holder.onShortClick(v);
    }

    public static void onFifthShortCutClick(ShortCutHolder holder, View v) {
        holder.onFreeClick(v);
    }

    private void onCategoryClick(View v) {
        statusMaintypeSwitch(itemView.getContext().getString(R.string.category));
        SpRouter.goAllTags(itemView.getContext(), null);
    }

    private void onRankClick(View v) {
        statusMaintypeSwitch(itemView.getContext().getString(R.string.rank));
        // Rank opens with the main type currently held by the UserMainTypeContent singleton, not
        // with a fixed code.
        SpRouter.goRank(itemView.getContext(), UserMainTypeContent.getInstance().getMt(itemView.getContext()));
    }

    private void onCompleteClick(View v) {
        statusMaintypeSwitch(itemView.getContext().getString(R.string.article_finish));
        // The label used for tracking is also the tag title handed to the page, paired here with
        // MT_COMPLETE.
        SpRouter.goTag(itemView.getContext(), itemView.getContext().getString(R.string.article_finish), MT_COMPLETE);
    }

    private void onShortClick(View v) {
        statusMaintypeSwitch(itemView.getContext().getString(R.string.short_novel));
        SpRouter.goTag(itemView.getContext(), itemView.getContext().getString(R.string.short_novel), MT_SHORT);
    }

    private void onFreeClick(View v) {
        statusMaintypeSwitch(itemView.getContext().getString(R.string.free));
        SpRouter.goTag(itemView.getContext(), itemView.getContext().getString(R.string.free), MT_FREE);
    }
}
