/*
 * Wraps an AddTagHolder around the same item view and delegates rendering to it, so the item view
 * must be a LinearLayout and every render rebuilds all sections.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

import java.util.List;

public class DiscoverStoreHolder extends BaseHolder {

    private AddTagHolder addTagHolder;

    public DiscoverStoreHolder(View itemView) {
        super(itemView);
        addTagHolder = new AddTagHolder(itemView);
    }

    public void render(List<TagLib> tagLibs,boolean isComplete,boolean fallback) {
        addTagHolder.addLibs(tagLibs,isComplete,fallback);
    }
}
