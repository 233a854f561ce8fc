/*
 * Forwards a click on the profile header to one of six handlers on a shared SelfHeaderHolder,
 * picked by the integer kind fixed at construction, so several views can reuse one listener class.
 */
package ink.qingli.qinglireader.pages.mine.holder;

import android.view.View;

public final class SelfHeaderClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final SelfHeaderHolder holder;

    public SelfHeaderClickDispatcher(SelfHeaderHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                holder.onUserDetailClick(view);
                break;
            case 1:
                holder.onOtherDetailClick(view);
                break;
            case 2:
                holder.onWechatLoginClick(view);
                break;
            case 3:
                holder.onQqLoginClick(view);
                break;
            case 4:
                holder.onPhoneBindClick(view);
                break;
            // Any kind other than 0 to 4, including negative values, falls through to the login
            // handler.
            default:
                holder.onLoginClick(view);
                break;
        }
    }
}
