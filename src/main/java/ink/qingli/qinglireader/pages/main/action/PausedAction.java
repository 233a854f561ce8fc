/*
 * Runs the callback at once when not resumed; otherwise keeps only the latest one until resume()
 * runs it once and clears it.
 */
package ink.qingli.qinglireader.pages.main.action;

public class PausedAction {
    private ActionCallback mCallback;

    public void pause(boolean isResumed, ActionCallback callback) {
        if (isResumed) {
            mCallback = callback;
        } else {
            callback.call();
        }
    }

    public void resume() {
        if (mCallback != null) {
            mCallback.call();
            mCallback = null;
        }
    }

    public interface ActionCallback {
        void call();
    }
}
