/*
 * Keeps one shortcut holder and a slot number, and on click calls the matching one of five static
 * holder handlers with the holder and the clicked view.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

// Forwards a click on a shortcut to the handler chosen by type.
public final class ShortCutClickListener implements View.OnClickListener {
    public final int type;
    public final ShortCutHolder shortCutHolder;

    public ShortCutClickListener(ShortCutHolder shortCutHolder, int type) {
        this.type = type;
        this.shortCutHolder = shortCutHolder;
    }

    @Override
    public final void onClick(View view) {
        // Slots 0 to 3 map to the first to fourth handlers; 4 and any out-of-range value, such as
        // -1 or 7, go to the fifth.
        switch (this.type) {
            case 0:
                ShortCutHolder.onFirstShortCutClick(this.shortCutHolder, view);
                return;
            case 1:
                ShortCutHolder.onSecondShortCutClick(this.shortCutHolder, view);
                return;
            case 2:
                ShortCutHolder.onThirdShortCutClick(this.shortCutHolder, view);
                return;
            case 3:
                ShortCutHolder.onFourthShortCutClick(this.shortCutHolder, view);
                return;
            default:
                ShortCutHolder.onFifthShortCutClick(this.shortCutHolder, view);
                return;
        }
    }
}
