/*
 * Shows the scene background with two image views, both loaded with a URL looked up by the
 * control's background id. renderFirst sets both at once. renderReplace loads the new image into
 * mBack, then fades mFront out before loading the same image there. renderVirtual only records the
 * URL in tempUrl for a later initVirtual call. Every render method reports completion through the
 * callback's order-complete listener.
 */
package ink.qingli.nativeplay.components;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.bean.SenceData;
import ink.qingli.nativeplay.listener.SimpleAnimationListener;

public class BackgroundHolder extends BaseComponents {
    private SimpleDraweeView mBack;
    private SimpleDraweeView mFront;
    /**
     * URL found by the last renderVirtual; initVirtual applies it and clear resets it.
     */
    private String tempUrl;

    public BackgroundHolder(View itemView) {
        super(itemView);
        mBack = itemView.findViewById(R.id.background_back);
        mFront = itemView.findViewById(R.id.background_front);
    }

    /**
     * No transition runs here, so completion is reported at once after both views get the image at
     * full opacity.
     */
    public void renderFirst(final ActionControl control, PreloadResource resource, final PlayCallBack callBack) {

        mBack.setImageURI(findUrl(control, resource));
        mFront.setImageURI(findUrl(control, resource));

        mBack.setAlpha(1f);
        mFront.setAlpha(1f);

        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());

    }

    /**
     * Returns the URL of the first scene entry whose background id equals the control's, or an
     * empty string if the list is null or nothing matches; for entries a→U1 and b→U2, id b gives
     * U2 and id c gives the empty string.
     */
    private String findUrl(ActionControl control, PreloadResource resource) {
        String url = "";
        if (resource.getSence_data() == null) {
            return url;
        }
        for (SenceData senceData : resource.getSence_data()) {
            if (TextUtils.equals(control.getSence_background_id(), senceData.getSence_background_id())) {
                url = senceData.getUrl();
                break;
            }
        }
        return url;
    }

    /**
     * Completion is reported only from onAnimationEnd, after the 200 ms fade, so the caller waits
     * for it.
     */
    public void renderReplace(final ActionControl control, final PreloadResource resource, final PlayCallBack callBack) {

        mBack.setImageURI(findUrl(control, resource));

        mFront.setAlpha(1f);
        mFront.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Opacity is restored and mFront gets the same URL as mBack, leaving both
                        // views in step for the next replace.
                        mFront.setAlpha(1f);
                        mFront.setImageURI(findUrl(control, resource));
                        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
                    }
                }).start();
    }

    /**
     * Touches no view; the URL waits in tempUrl until initVirtual.
     */
    public void renderVirtual(ActionControl control, PreloadResource resource, final PlayCallBack callBack) {
        tempUrl = findUrl(control, resource);
        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
    }

    public void initVirtual() {
        if (!TextUtils.isEmpty(tempUrl)) {
            mBack.setImageURI(tempUrl);
            mFront.setImageURI(tempUrl);
        }
    }

    public void clear() {
        mBack.setImageURI("");
        mFront.setImageURI("");
        tempUrl = "";
    }
}
