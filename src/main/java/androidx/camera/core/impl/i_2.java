package androidx.camera.core.impl;

import ink.qingli.qinglireader.pages.web.WebX5Activity;

/**
 * Work the web page runs on its UI thread (the package name is the one the caller imports);
 * action 20 reloads the page after a successful support.
 */
public final class i_2 implements Runnable {
    public final int action;
    public final WebX5Activity activity;

    public i_2(int action, WebX5Activity activity) {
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
