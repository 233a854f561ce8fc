/*
 * Shows a banner carousel of WorkManagerbanner notices above the work list. It hides the carousel
 * in multi-select mode or when the list is null or empty. Each page view is filled through
 * renderItem, which wraps that view in a new WorkManagerNotityItem on every call.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.stx.xhb.androidx.XBanner;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.WorkManagerbanner;

import java.util.List;

public class WorkManagerNotityHolder extends RecyclerView.ViewHolder {

    private XBanner mBanner;

    public WorkManagerNotityHolder(View itemView) {
        super(itemView);
        this.mBanner = itemView.findViewById(R.id.workmanager_banner);
    }

    public void render(boolean isMulti, List<WorkManagerbanner> banner) {
        if (!isMulti && banner != null && !banner.isEmpty()) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setBannerData(R.layout.components_workmanager_notify_item, banner);
            mBanner.loadImage(WorkManagerNotityHolder::renderItem);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The cast relies on render passing a List<WorkManagerbanner> as the banner data, so each
     * model is one of its elements.
     */
    private static void renderItem(XBanner banner, Object model, View view, int position) {
        WorkManagerNotityItem home = new WorkManagerNotityItem(view);
        home.render((WorkManagerbanner) model);
    }
}
