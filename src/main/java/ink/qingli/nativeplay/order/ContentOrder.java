/*
 * Renders a dialogue-type step. Virtual steps complete immediately with nothing drawn. Real steps
 * pick one of six content holders. The choice goes first by content type; for "character" it then
 * goes by perspective ("third" or any other value) and behavior ("speak" or any other value).
 * After rendering, the matching hideWithOut call on the layout hides the other content views.
 */
package ink.qingli.nativeplay.order;

import android.text.TextUtils;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.base.BaseOrder;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;

public class ContentOrder extends BaseOrder {

    public ContentOrder(PlayLayout playLayout, PlayData playData, PreloadResource preloadResource) {
        super(playLayout, playData, preloadResource);
    }

    @Override
    public void play(PlayCallBack playCallBack) throws Exception {
        super.play(playCallBack);
        if (playCallBack.isVirtual()) {
            // Virtual content steps have no visual state to rebuild, so completion is reported at
            // once.
            playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
        } else {
            ActionControl actionControl = playData.getAction_control();
            if (TextUtils.equals(actionControl.getContent_type(), "character")) {
                // Any perspective other than "third", null included, goes to the mine holders.
                // Those holders also receive the preloaded resources, while the third-person
                // holders do not.
                if (TextUtils.equals(actionControl.getCharacter().getPerspective(), "third")) {
                    // Any behavior other than "speak" counts as thinking and uses the think
                    // holder.
                    if (TextUtils.equals(actionControl.getCharacter().getBehavior(), "speak")) {
                        playLayout.getThirdContentHolder().render(actionControl, playCallBack);
                        playLayout.hideWithOutThird();
                    } else {
                        playLayout.getThirdThinkContentHolder().render(actionControl, playCallBack);
                        playLayout.hideWithOutThirdThink();
                    }
                } else {
                    if (TextUtils.equals(actionControl.getCharacter().getBehavior(), "speak")) {
                        playLayout.getMineContentHolder().render(actionControl, playCallBack, preloadResource);
                        playLayout.hideWithOutMine();
                    } else {
                        playLayout.getMineThinkContentHolder().render(actionControl, playCallBack, preloadResource);
                        playLayout.hideWithOutMineThink();
                    }
                }
            } else if (TextUtils.equals(actionControl.getContent_type(), "narrator")) {
                // Each render comes before its hide call, so the new holder is filled before the
                // other holders are hidden.
                playLayout.getNarratorContentHolder().render(actionControl, playCallBack);
                playLayout.hideWithOutNarrator();
            } else if (TextUtils.equals(actionControl.getContent_type(), "extra")) {
                playLayout.getExtraContentHolder().render(actionControl, playCallBack);
                playLayout.hideWithOutExtra();
            }
        }
    }
}
