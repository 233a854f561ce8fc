/*
 * Applies a character step. Virtual steps only record the step data into the character holder's
 * map and report completion at once. Real steps set the holder's current index, then dispatch on
 * the action type to the depth, move, emoji or state handler, passing the callback and preloaded
 * resources to the holder. An unknown action type or target is completed right here through the
 * order-complete listener, so such a step still ends without any holder call.
 */
package ink.qingli.nativeplay.order;

import android.text.TextUtils;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.base.BaseOrder;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;

public class CharacterOrder extends BaseOrder {

    public CharacterOrder(PlayLayout playLayout, PlayData playData, PreloadResource preloadResource) {
        super(playLayout, playData, preloadResource);
    }

    @Override
    public void play(PlayCallBack playCallBack) throws Exception {
        super.play(playCallBack);
        if (playCallBack.isVirtual()) {
            playVirtual(playCallBack);
        } else {
            playReal(playCallBack);
        }
    }

    private void playVirtual(PlayCallBack playCallBack) {
        // The virtual path does no animation, only updates the map, and then completes with the
        // same index and a true virtual flag.
        playLayout.getCharacterHolder().setCharcterMap(playData);
        playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
    }

    private void playReal(PlayCallBack playCallBack) {
        // The current index is set before dispatch, so even an unrecognized action type updates
        // it.
        playLayout.getCharacterHolder().setCurrentIndex(playCallBack.getIndex());
        if (TextUtils.equals(playData.getAction_type(), "depth")) {
            changeDepth(playCallBack);
        } else if (TextUtils.equals(playData.getAction_type(), "move")) {
            changeMove(playCallBack);
        } else if (TextUtils.equals(playData.getAction_type(), "emoji")) {
            changeEmoji(playCallBack);
        } else if (TextUtils.equals(playData.getAction_type(), "state")) {
            changeState(playCallBack);
        } else {
            // A type outside the four known strings, such as "jump" or null, completes immediately
            // with the step's index.
            playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
        }
    }

    private void changeDepth(PlayCallBack playCallBack) {
        ActionControl actionControl = playData.getAction_control();
        // "back" maps to notSpeak and "front" maps to speak; any other target, including null,
        // completes at once.
        if (TextUtils.equals(actionControl.getTo(), "back")) {
            playLayout.getCharacterHolder().notSpeak(playCallBack, actionControl, preloadResource);
        } else if (TextUtils.equals(actionControl.getTo(), "front")) {
            playLayout.getCharacterHolder().speak(playCallBack, actionControl, preloadResource);
        } else {
            playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
        }
    }

    /**
     * Move and emoji have no target check; every such step is handed straight to the holder.
     */
    private void changeMove(PlayCallBack playCallBack) {
        ActionControl actionControl = playData.getAction_control();
        playLayout.getCharacterHolder().move(playCallBack, actionControl, preloadResource);
    }

    private void changeEmoji(PlayCallBack playCallBack) {
        ActionControl actionControl = playData.getAction_control();
        playLayout.getCharacterHolder().changeEmoji(playCallBack, actionControl, preloadResource);
    }

    private void changeState(PlayCallBack playCallBack) {
        ActionControl actionControl = playData.getAction_control();
        if (TextUtils.equals(actionControl.getTo(), "show")) {
            // Both show and hide clear all content views before the holder call. An unknown target
            // skips the clearing and only completes.
            playLayout.hideAllContent();
            playLayout.getCharacterHolder().showCharacter(playCallBack, actionControl, preloadResource);
        } else if (TextUtils.equals(actionControl.getTo(), "hide")) {
            playLayout.hideAllContent();
            playLayout.getCharacterHolder().hideCharacter(playCallBack, actionControl, preloadResource);
        } else {
            playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
        }
    }
}
