/*
 * Runs a scene-change step. Virtual steps pass the action control straight to the background
 * holder's virtual render. Real steps first look up the scene's background music and then render
 * the background. The first step (index 0) uses the first-render path, and every later index uses
 * the replace path. The music lookup joins the preloaded scene list and sound list by id strings.
 */
package ink.qingli.nativeplay.order;

import android.text.TextUtils;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.base.BaseOrder;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.bean.SenceData;
import ink.qingli.nativeplay.bean.SenceSoundData;

public class BackgroundOrder extends BaseOrder {

    public BackgroundOrder(PlayLayout playLayout, PlayData playData, PreloadResource preloadResource) {
        super(playLayout, playData, preloadResource);
    }

    @Override
    public void play(PlayCallBack playCallBack) throws Exception {
        // The base class play runs before any branching, for both virtual and real steps.
        super.play(playCallBack);
        if (playCallBack.isVirtual()) {
            playLayout.getBackgroundHolder().renderVirtual(playData.getAction_control(), preloadResource, playCallBack);
        } else {
            // The music lookup comes before the render call, so the listener hears
            // playBgmBackground before the background holder is asked to render.
            findBgm(playData.getAction_control(), preloadResource, playCallBack);
            // Index 0 calls renderFirst; index 3, for example, falls to renderReplace.
            if (playCallBack.getIndex() == 0) {
                playLayout.getBackgroundHolder().renderFirst(playData.getAction_control(), preloadResource, playCallBack);
            } else {
                playLayout.getBackgroundHolder().renderReplace(playData.getAction_control(), preloadResource, playCallBack);
            }
        }
    }

    /**
     * Finds the first scene whose background id equals the action's, then the first sound whose id
     * equals that scene's sound id, and notifies the listener at most once. TextUtils.equals
     * counts two nulls as equal, so a null id matches a null id. Nothing is sent if no scene
     * matches, no sound matches or the listener is null.
     */
    private void findBgm(ActionControl actionControl, PreloadResource resource, PlayCallBack playCallBack) {
        for (SenceData senceData : resource.getSence_data()) {
            if (TextUtils.equals(senceData.getSence_background_id(), actionControl.getSence_background_id())) {
                for (SenceSoundData senceSoundData : resource.getSence_sound_data()) {
                    if (TextUtils.equals(senceSoundData.getSence_sound_id(), senceData.getSence_sound_id())) {
                        if (playCallBack.getOrderListener() != null) {
                            playCallBack.getOrderListener().playBgmBackground(senceSoundData);
                        }
                        // Returning here stops at the first matching sound, so a duplicate sound
                        // id in the list never causes a second call.
                        return;
                    }
                }
                // only the first matching scene is considered
                return;
            }
        }
    }

}
