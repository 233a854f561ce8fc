package app.launch;

import android.view.View;

import ink.qingli.qinglireader.pages.launch.holder.LaunchPermissionHolder;

/**
 * Forwards a click on the launch permission view to the holder handler chosen by {@code action}.
 */
public final class LaunchPermissionClickListener implements View.OnClickListener {
    public final int action;
    public final LaunchPermissionHolder holder;

    /**
     * The holder is passed to the handler unchanged. This class does no null check.
     */
    public LaunchPermissionClickListener(LaunchPermissionHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 reaches onConfirmClick. Every other value, including negatives, goes to
        // onNextClick.
        switch (this.action) {
            case 0:
                LaunchPermissionHolder.onConfirmClick(this.holder, v);
                return;
            default:
                LaunchPermissionHolder.onNextClick(this.holder, v);
                return;
        }
    }
}
