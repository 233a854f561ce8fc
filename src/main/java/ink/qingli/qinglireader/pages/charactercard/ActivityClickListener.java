/*
 * Sends a click to one CharacterCardActivity method picked by the action code set in the
 * constructor. Code 0 saves the card, codes 1 to 5 go to the five share methods, and any other
 * code closes the card.
 */
package ink.qingli.qinglireader.pages.charactercard;

import android.view.View;

// Forwards clicks to the CharacterCardActivity handler selected by action.
public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final CharacterCardActivity activity;

    public ActivityClickListener(CharacterCardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.saveCard(view);
                return;
            case 1:
                this.activity.wxShare(view);
                return;
            case 2:
                this.activity.circleShare(view);
                return;
            case 3:
                this.activity.qqShare(view);
                return;
            case 4:
                this.activity.qzoneShare(view);
                return;
            case 5:
                this.activity.weiboShare(view);
                return;
            // Any code not matched above, including negative values, lands here, so a new action
            // needs its own case or its click closes the card.
            default:
                this.activity.closeCard(view);
                return;
        }
    }
}
