/*
 * Receives the end of a character move and hands the speaking flag to the holder's afterChange. It
 * also passes the callBack, actionControl and preloadResource captured at construction. Every kind
 * value, whether 0, 1 or any other, leads to the same call with the same arguments.
 */
package ink.qingli.nativeplay.components;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.listener.AfterMoveListener;

public final class SwitchMoveListener implements AfterMoveListener {
    public final int kind;
    public final CharacterHolder holder;
    public final PlayCallBack callBack;
    public final ActionControl actionControl;
    public final PreloadResource preloadResource;

    public SwitchMoveListener(CharacterHolder characterHolder, PlayCallBack playCallBack, ActionControl actionControl, PreloadResource preloadResource, int kind) {
        this.kind = kind;
        this.holder = characterHolder;
        this.callBack = playCallBack;
        this.actionControl = actionControl;
        this.preloadResource = preloadResource;
    }

    /**
     * speaking is the holder's isSpeaking read before resetAfterMove clears it.
     */
    @Override
    public final void onMoveComplete(boolean speaking) {
        switch (this.kind) {
            case 0:
                this.holder.afterChange(speaking, this.callBack, this.actionControl, this.preloadResource);
                return;
            case 1:
                this.holder.afterChange(speaking, this.callBack, this.actionControl, this.preloadResource);
                return;
            default:
                this.holder.afterChange(speaking, this.callBack, this.actionControl, this.preloadResource);
                return;
        }
    }
}
