package ink.qingli.qinglireader.pages.play.fragment;

import android.view.View;

/**
 * One listener class for the mode buttons, chosen by type: 0 opens bangumi mode, 1 comic mode, and
 * any other value listen mode.
 */
public final class ChangeModeClickListener implements View.OnClickListener {
    public final int type;
    public final ChangeModeBottomFragment fragment;

    public ChangeModeClickListener(ChangeModeBottomFragment changeModeBottomFragment, int i) {
        this.type = i;
        this.fragment = changeModeBottomFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        ChangeModeBottomFragment changeModeBottomFragment = this.fragment;
        switch (i) {
            case 0:
                changeModeBottomFragment.handleBangumiClick(view);
                return;
            case 1:
                changeModeBottomFragment.handleComicClick(view);
                return;
            default:
                changeModeBottomFragment.handleListenClick(view);
                return;
        }
    }
}
