/*
 * Wraps a CharacterCardActivity callback as a Runnable so it can be passed to any API that takes
 * one, with the mode fixed at construction.
 */
package ink.qingli.qinglireader.pages.charactercard;

// Runs the CharacterCardActivity callback selected by mode.
public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final CharacterCardActivity activity;

    public ActivityRunnable(CharacterCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and every other value all end in hideProgressBar, so the mode does not change
        // what runs.
        switch (this.mode) {
            case 0:
                this.activity.hideProgressBar();
                return;
            case 1:
                this.activity.hideProgressBar();
                return;
            default:
                this.activity.hideProgressBar();
                return;
        }
    }
}
