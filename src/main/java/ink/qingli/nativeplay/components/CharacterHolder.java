/*
 * Routes character actions to one of three SingleCharacterHolder slots chosen by the strings
 * "left", "center" and "right". The slot comes from the control's location, or for a move from its
 * from and to fields. When no slot matches, the method reports completion itself through the
 * callback's order-complete listener so the sequence still advances. charcterMap keeps the latest
 * non-hide PlayData per character id, and initVirtual replays those entries through showDir.
 * clear, setCurrentIndex and release fan out to all three slots.
 */
package ink.qingli.nativeplay.components;

import android.text.TextUtils;
import android.view.View;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CharacterHolder extends BaseComponents {
    private SingleCharacterHolder mLeft;
    private SingleCharacterHolder mMiddle;
    private SingleCharacterHolder mRight;
    /**
     * Character id mapped to the last PlayData stored for it; filled by setCharcterMap and emptied
     * by clear.
     */
    private Map<String, PlayData> charcterMap = new HashMap<>();

    public CharacterHolder(View itemView) {
        super(itemView);
        mLeft = new SingleCharacterHolder(itemView.findViewById(R.id.character_container_left), "left");
        mMiddle = new SingleCharacterHolder(itemView.findViewById(R.id.character_container_center), "center");
        mRight = new SingleCharacterHolder(itemView.findViewById(R.id.character_container_right), "right");
    }

    /**
     * For a matched location the slot's showCharacter receives the callback, so reporting
     * completion is left to it.
     */
    public void showCharacter(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getLocation(), "left")) {
            mLeft.showCharacter(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "center")) {
            mMiddle.showCharacter(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "right")) {
            mRight.showCharacter(control, resource, callBack);
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    /**
     * The from slot starts the move and is handed a lambda that calls afterChange with the speak
     * flag it passes, so the destination slot is drawn only when that lambda runs.
     */
    public void move(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getFrom(), "left")) {
            mLeft.move(control, callBack, speak -> afterChange(speak, callBack, control, resource));
        } else if (TextUtils.equals(control.getFrom(), "center")) {
            mMiddle.move(control, callBack, speak -> afterChange(speak, callBack, control, resource));
        } else if (TextUtils.equals(control.getFrom(), "right")) {
            mRight.move(control, callBack, speak -> afterChange(speak, callBack, control, resource));
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    /**
     * Draws the character in the to slot and carries over the speaking state; completion is
     * reported even when to names no slot, in which case nothing is drawn.
     */
    void afterChange(boolean speak, PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getTo(), "left")) {
            mLeft.showCharacterDir(control, resource);
            mLeft.setSpeaking(speak);
        } else if (TextUtils.equals(control.getTo(), "center")) {
            mMiddle.showCharacterDir(control, resource);
            mMiddle.setSpeaking(speak);
        } else if (TextUtils.equals(control.getTo(), "right")) {
            mRight.showCharacterDir(control, resource);
            mRight.setSpeaking(speak);
        }
        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
    }

    public void hideCharacter(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getLocation(), "left")) {
            mLeft.hideCharacter(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "center")) {
            mMiddle.hideCharacter(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "right")) {
            mRight.hideCharacter(control, resource, callBack);
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    public void changeEmoji(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getLocation(), "left")) {
            mLeft.changeEmoji(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "center")) {
            mMiddle.changeEmoji(control, resource, callBack);
        } else if (TextUtils.equals(control.getLocation(), "right")) {
            mRight.changeEmoji(control, resource, callBack);
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    /**
     * Lay index 0 is set only on a matched slot; an unknown location just reports completion.
     */
    public void notSpeak(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getLocation(), "left")) {
            mLeft.notSpeak(callBack);
            mLeft.setLayIndex(0);
        } else if (TextUtils.equals(control.getLocation(), "center")) {
            mMiddle.notSpeak(callBack);
            mMiddle.setLayIndex(0);
        } else if (TextUtils.equals(control.getLocation(), "right")) {
            mRight.notSpeak(callBack);
            mRight.setLayIndex(0);
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    /**
     * Mirrors notSpeak, but calls speaking and sets lay index 1 on the matched slot.
     */
    public void speak(PlayCallBack callBack, ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getLocation(), "left")) {
            mLeft.speaking(callBack);
            mLeft.setLayIndex(1);
        } else if (TextUtils.equals(control.getLocation(), "center")) {
            mMiddle.speaking(callBack);
            mMiddle.setLayIndex(1);
        } else if (TextUtils.equals(control.getLocation(), "right")) {
            mRight.speaking(callBack);
            mRight.setLayIndex(1);
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    /**
     * Every slot's index is reset to 0 before the slots are cleared, and emptying the map leaves
     * initVirtual nothing to replay.
     */
    public void clear() {
        setCurrentIndex(0);
        mLeft.clear();
        mRight.clear();
        mMiddle.clear();
        charcterMap.clear();
    }

    /**
     * Forwards the same index to all three slots.
     */
    public void setCurrentIndex(int index) {
        mLeft.setCurrentIndex(index);
        mMiddle.setCurrentIndex(index);
        mRight.setCurrentIndex(index);
    }

    @Override
    public void release() {
        mLeft.release();
        mMiddle.release();
        mRight.release();
    }

    public Map<String, PlayData> getCharcterMap() {
        return charcterMap;
    }

    /**
     * A hide action removes the character's entry; any other action type stores it, replacing an
     * earlier entry for the same id, so the map holds each non-hidden character's latest action.
     */
    public void setCharcterMap(PlayData playData) {
        if (TextUtils.equals(playData.getAction_type(), "hide")) {
            charcterMap.remove(playData.getAction_control().getCharacter().getCharacter_id());
        } else {
            charcterMap.put(playData.getAction_control().getCharacter().getCharacter_id(), playData);
        }
    }

    /**
     * Chooses the slot for a stored action: when to is back, front, show or empty the action stays
     * at its location, otherwise to names the slot; for example to front with location left draws
     * in mLeft, while to right with location left draws in mRight.
     */
    private void showDir(ActionControl control, PreloadResource resource) {
        if (TextUtils.equals(control.getTo(), "back")
                || TextUtils.equals(control.getTo(), "front")
                || TextUtils.equals(control.getTo(), "show")
                || TextUtils.isEmpty(control.getTo())) {
            if (TextUtils.equals(control.getLocation(), "left")) {
                mLeft.showCharacterDir(control, resource);
            } else if (TextUtils.equals(control.getLocation(), "center")) {
                mMiddle.showCharacterDir(control, resource);
            } else if (TextUtils.equals(control.getLocation(), "right")) {
                mRight.showCharacterDir(control, resource);
            }
        } else {
            if (TextUtils.equals(control.getTo(), "left")) {
                mLeft.showCharacterDir(control, resource);
            } else if (TextUtils.equals(control.getTo(), "center")) {
                mMiddle.showCharacterDir(control, resource);
            } else if (TextUtils.equals(control.getTo(), "right")) {
                mRight.showCharacterDir(control, resource);
            }
        }
    }

    /**
     * Replays each stored action without any callback, so nothing is reported; HashMap iteration
     * order is unspecified, so the characters are redrawn in no set order.
     */
    public void initVirtual(PreloadResource resource) {
        Iterator<String> iterator = charcterMap.keySet().iterator();
        while (iterator.hasNext()) {
            PlayData playData = charcterMap.get(iterator.next());
            showDir(playData.getAction_control(), resource);
        }
    }
}
