/*
 * Forwards a view click to BookShelfFragmentVersion2 according to the fixed index.
 */
package ink.qingli.qinglireader.pages.bookshelf;

import android.view.View;

public final class BookShelfTabClickListener implements View.OnClickListener {

    public final int clickIndex;

    public final BookShelfFragmentVersion2 fragment;

    public BookShelfTabClickListener(BookShelfFragmentVersion2 fragment, int clickIndex) {
        this.clickIndex = clickIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (clickIndex) {
            case 0:
                fragment.onReadTabClick(v);
                break;
            case 1:
                fragment.onUpdateTabClick(v);
                break;
            // Any index other than 0 or 1, including the 2 used for the search view, opens search.
            default:
                fragment.onSearchClick(v);
        }
    }
}
