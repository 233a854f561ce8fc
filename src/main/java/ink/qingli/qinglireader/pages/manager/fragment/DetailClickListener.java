package ink.qingli.qinglireader.pages.manager.fragment;

import android.view.View;

/**
 * Dispatches a row click to DetailFragmnet by index: 0 cover, 1 title, 2 intro, 3 tag.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final int index;
    public final DetailFragmnet detailFragment;

    public DetailClickListener(DetailFragmnet fragmnet, int index) {
        this.index = index;
        this.detailFragment = fragmnet;
    }

    @Override
    public final void onClick(View view) {
        int currentIndex = this.index;
        DetailFragmnet fragmnet = this.detailFragment;
        switch (currentIndex) {
            case 0:
                DetailFragmnet.forwardInitAction0(fragmnet, view);
                return;
            case 1:
                DetailFragmnet.forwardInitAction1(fragmnet, view);
                return;
            case 2:
                DetailFragmnet.forwardInitAction2(fragmnet, view);
                return;
            case 3:
                DetailFragmnet.forwardInitAction3(fragmnet, view);
                return;
            // Any other index, including the 4 used for the recommend row, opens the recommend
            // editor.
            default:
                DetailFragmnet.forwardInitAction5(fragmnet, view);
        }
    }
}
