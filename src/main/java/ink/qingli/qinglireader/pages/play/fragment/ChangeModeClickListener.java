/*
 * Forwards a click to one of three handlers of a ChangeModeBottomFragment, chosen by the type
 * fixed at construction; 0 and 1 pick the bangumi and comic handlers, and any other value falls
 * through to handleListenClick.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import android.view.View;

public final class ChangeModeClickListener implements View.OnClickListener {
    public final int type;
    public final ChangeModeBottomFragment fragment;

    public ChangeModeClickListener(ChangeModeBottomFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.handleBangumiClick(view);
                return;
            case 1:
                this.fragment.handleComicClick(view);
                return;
            default:
                this.fragment.handleListenClick(view);
                return;
        }
    }
}
