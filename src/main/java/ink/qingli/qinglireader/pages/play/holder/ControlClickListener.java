/*
 * Routes a click to one of five MediaX5ControlHolder handlers. The handler is picked by the action
 * code fixed at construction. Each call passes the stored target view and view array along with
 * the clicked view, so one class serves several controls and each instance is bound to one holder
 * method.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final MediaX5ControlHolder holder;
    public final View targetView;
    public final View[] targetViews;

    public ControlClickListener(final MediaX5ControlHolder holder, final View targetView, final View[] targetViews, final int action) {
        this.action = action;
        this.holder = holder;
        this.targetView = targetView;
        this.targetViews = targetViews;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                this.holder.onDanmakuTransClick(this.targetView, this.targetViews, view);
                return;
            case 1:
                this.holder.onBgmVolumeClick(this.targetView, this.targetViews, view);
                return;
            case 2:
                this.holder.onSpeechVolumeClick(this.targetView, this.targetViews, view);
                return;
            case 3:
                this.holder.onFontSizeClick(this.targetView, this.targetViews, view);
                return;
            // Any code other than 0 to 3, including 4 or a negative value, falls through to the
            // speed handler.
            default:
                this.holder.onSpeedClick(this.targetView, this.targetViews, view);
                return;
        }
    }
}
