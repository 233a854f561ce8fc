/*
 * Holds a search bar row whose listener is attached once in the constructor; the static
 * dispatchSearchClick opens the search page using the item view's context.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

import app.dispatch.ViewClickRouter;

public class DiscoverSearchHolder extends RecyclerView.ViewHolder {
    public DiscoverSearchHolder(@NonNull View itemView) {
        super(itemView);
        View mSearch = itemView.findViewById(R.id.search);
        mSearch.setOnClickListener(new ViewClickRouter(itemView,2));
    }

    public static void dispatchSearchClick(View itemView, View v) {
        openSearch(itemView, v);
    }

    private static void openSearch(View itemView, View v) {
        SpRouter.goSearch(itemView.getContext());
    }
}
