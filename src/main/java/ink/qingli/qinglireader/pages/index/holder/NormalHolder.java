/*
 * Wraps the item view in a new ListItem on every render and hands it the feed, the previous value
 * and the holder type, in that order.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.ListItem;

    public class NormalHolder extends RecyclerView.ViewHolder{
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
        }


        public void render(Feed feed, int mHolderType, String mPrevious) {
            new ListItem(itemView).render(feed, mPrevious, mHolderType);
        }
    }
