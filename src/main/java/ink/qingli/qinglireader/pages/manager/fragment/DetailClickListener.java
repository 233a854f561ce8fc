/*
 * Routes a click to one of DetailFragmnet's private handlers through its static forwarders, chosen
 * by an index fixed at construction: 0 cover, 1 title, 2 intro, 3 tag, and any other value the
 * recommend handler.
 */
package ink.qingli.qinglireader.pages.manager.fragment;

import android.view.View;

public final class DetailClickListener implements View.OnClickListener {
    public final int index;
    public final DetailFragmnet detailFragment;

    public DetailClickListener(DetailFragmnet fragmnet, int index) {
        this.index = index;
        this.detailFragment = fragmnet;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                DetailFragmnet.forwardCoverClick(detailFragment, view);
                return;
            case 1:
                DetailFragmnet.forwardTitleClick(detailFragment, view);
                return;
            case 2:
                DetailFragmnet.forwardIntroClick(detailFragment, view);
                return;
            case 3:
                DetailFragmnet.forwardTagClick(detailFragment, view);
                return;
            // Index 4, and any other value not matched above, falls through to the recommend
            // handler.
            default:
                DetailFragmnet.forwardRecommendClick(detailFragment, view);
        }
    }
}
