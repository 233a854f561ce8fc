/*
 * Routes a view click to one of three CharacterFragment actions, picked by the integer code given
 * at construction.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.view.View;

public final class CharacterClickListener implements View.OnClickListener {
    public final int which;
    public final CharacterFragment fragment;

    @Override
    public final void onClick(View view) {
        // Code 0 opens the doll factory and 1 opens the character card; any other value dismisses
        // the guide.
        switch (this.which) {
            case 0:
                this.fragment.openDollFactory(view);
                return;
            case 1:
                this.fragment.openCharacterCard(view);
                return;
            default:
                this.fragment.dismissGuide(view);
                return;
        }
    }

    public CharacterClickListener(CharacterFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }
}
