package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

/**
 * The name StoryHeaderHolder uses for ViewClickDispatcher: routes a click by action code the same
 * way (code 14 reaches StoryHeaderHolder's default click, which forwards to the listener).
 */
public final class ListenerClickDispatcher implements View.OnClickListener {
    private final ViewClickDispatcher dispatcher;

    public ListenerClickDispatcher(int action, View.OnClickListener delegate) {
        this.dispatcher = new ViewClickDispatcher(action, delegate);
    }

    @Override
    public final void onClick(View view) {
        dispatcher.onClick(view);
    }
}
