package ink.qingli.qinglireader.pages.charactercard;

// Runs the CharacterCardActivity callback selected by mode.
public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final CharacterCardActivity activity;

    public ActivityRunnable(CharacterCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every mode, including unknown values, calls hideProgress, so the mode never changes the
     * outcome.
     */
    @Override
    public final void run() {
        int currentMode = this.mode;
        CharacterCardActivity activity = this.activity;
        switch (currentMode) {
            case 0:
                activity.hideProgressBar();
                return;
            case 1:
                activity.hideProgressBar();
                return;
            default:
                activity.hideProgressBar();
                return;
        }
    }
}
