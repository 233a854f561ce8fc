/*
 * Routes audio focus changes from AudioManager to one of three owners chosen by kind at
 * construction. target is cast on each callback, so it must match the kind.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.media.AudioManager;

import ink.qingli.qinglireader.pages.play.services.PlayBackServices;

/**
 * 作用于 {@link MediaNativeControlHolder}，{@link MediaX5ControlHolder}，{@link PlayBackServices}
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Object target;

    public AudioFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Kind 0 needs a MediaNativeControlHolder target, kind 1 a MediaX5ControlHolder, and every
        // other value a PlayBackServices; a mismatched target throws ClassCastException only when
        // focus actually changes.
        switch (kind) {
            case 0:
                ((MediaNativeControlHolder) target).onAudioFocusChanged(focusChange);
                break;
            case 1:
                ((MediaX5ControlHolder) target).onFocusChanged(focusChange);
                break;
            default:
                ((PlayBackServices) target).handleFocusChange(focusChange);
        }
    }
}
