package ink.qingli.qinglireader.pages.charactercard;

import android.view.View;

// Forwards clicks to the CharacterCardActivity handler selected by action.
public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final CharacterCardActivity activity;

    /**
     * The action is fixed at construction, so a listener always forwards to the same handler.
     */
    public ActivityClickListener(CharacterCardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        CharacterCardActivity target = this.activity;
        // Actions 0 to 5 pick save or one of the five share targets. Any other value falls through
        // to the back handler.
        switch (currentAction) {
            case 0:
                target.saveCard(view);
                return;
            case 1:
                target.wxShare(view);
                return;
            case 2:
                target.circleShare(view);
                return;
            case 3:
                target.qqShare(view);
                return;
            case 4:
                target.qzoneShare(view);
                return;
            case 5:
                target.weiboShare(view);
                return;
            default:
                target.closeCard(view);
                return;
        }
    }
}
