package ink.qingli.qinglireader.pages.detail.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reduces app bar offsets to three states. EXPANDED and COLLAPSED are reported only when first
 * entered, while IDLE is reported on every offset between them.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private State mCurrentState = State.IDLE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            State state = this.mCurrentState;
            State state2 = State.EXPANDED;
            if (state != state2) {
                onStateChanged(appBarLayout, state2, verticalOffset);
            }
            this.mCurrentState = state2;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            State state3 = this.mCurrentState;
            State state4 = State.COLLAPSED;
            if (state3 != state4) {
                onStateChanged(appBarLayout, state4, verticalOffset);
            }
            this.mCurrentState = state4;
        } else {
            State state5 = State.IDLE;
            // There is no change check here, so subclasses get IDLE with the current offset on
            // every intermediate scroll step.
            onStateChanged(appBarLayout, state5, verticalOffset);
            this.mCurrentState = state5;
        }
    }
}
