/*
 * Routes a click to the owning holder's static forward method so that holder's private handler
 * runs. The kind chosen at construction decides both the target and the matching cast.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

/**
 * Forwards clicks to the bind holders: kind 0 goes to OneBtnBindHolder, any other kind to VerifyCodeHolder.
 */
public final class HolderClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Must be a OneBtnBindHolder when kind is 0 and a VerifyCodeHolder otherwise, or the cast in
     * onClick throws ClassCastException.
     */
    public final BaseHolder holder;

    public HolderClickListener(BaseHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0 :
                OneBtnBindHolder.forwardBindClick(
                        (OneBtnBindHolder) holder,
                        view
                );
                break;
            default:
                VerifyCodeHolder.forwardVerifyClick(
                        (VerifyCodeHolder) holder,
                        view
                );
                break;
        }

    }

}
