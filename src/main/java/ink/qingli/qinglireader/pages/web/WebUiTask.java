package ink.qingli.qinglireader.pages.web;

/**
 * Work the web page runs on its UI thread; action 20 reloads the page after a successful support.
 */
public final class WebUiTask implements Runnable {
    public final int action;
    public final WebX5Activity activity;

    public WebUiTask(int action, WebX5Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (action == 20) {
            WebX5Activity.handlePointSucc(activity);
        }
    }
}
