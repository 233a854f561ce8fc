/*
 * Runs one character slot on the play screen: a container that stacks a base avatar, an emoji
 * overlay and a blink overlay. Each layer is sized to the full screen width and 16/9 of that in
 * height. Playback orders (show, hide, change emoji, speak, stop speaking, move) change the
 * container's alpha, scale, X offset and the layers' tint. Most of them report back through the
 * PlayCallBack's order-complete listener when their animation ends. The isSpeaking flag is shared
 * by these calls: it picks the front or back X in move and resetAfterMove. Blink frames load
 * asynchronously and are applied only if their order index still equals currentIndex.
 */
package ink.qingli.nativeplay.components;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.anime.BlankAnimation;
import ink.qingli.nativeplay.base.BaseComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.EmojiData;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.listener.AfterMoveListener;
import ink.qingli.nativeplay.listener.SimpleAnimationListener;
import ink.qingli.nativeplay.task.BlankFileTask;
import ink.qingli.nativeplay.utils.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleCharacterHolder extends BaseComponents {

    /**
     * Its measured height, minus the navigation bar height, gives the container's vertical offset
     * in updateOffsetY.
     */
    private View offsetYView;
    private float offsetY;
    private boolean isSpeaking;
    /**
     * Index of the latest playback order. A blink result that arrives carrying any other index is
     * dropped in applyBlank.
     */
    private int currentIndex;
    /**
     * Container scale in the back or not-speaking state. speakScale below is the larger front or
     * speaking scale.
     */
    private float scale = 1.25f;
    private float speakScale = 1.35f;
    /**
     * X translations for each slot in its back and front variant. The center values stay 0, and
     * initPositions sets the other four from the screen width.
     */
    private float leftFrontX, centerX, rightFrontX, leftX, centerFrontX, rightX;
    /**
     * Slot this holder sits in. resetAfterMove treats any value other than "left", "center" or
     * "right" like center.
     */
    private String poistion;
    /**
     * Four candidate values. They are shuffled before each blink request, and the first entry
     * after shuffling goes to BlankAnimation.
     */
    private List<Integer> blankTime = new ArrayList<>();
    private BlankAnimation blankAnimation;
    private View mContener;
    private SimpleDraweeView mBackAvatar;
    private SimpleDraweeView mEmoji;
    private SimpleDraweeView mBlank;

    public SingleCharacterHolder(@NonNull View itemView, String poistion) {
        super(itemView);
        mContener = itemView.findViewById(R.id.character_container);
        mBackAvatar = itemView.findViewById(R.id.character_back);
        mEmoji = itemView.findViewById(R.id.character_front);
        mBlank = itemView.findViewById(R.id.blank);
        offsetYView = itemView.findViewById(R.id.offsetY);
        this.poistion = poistion;
        centerX = 0;
        centerFrontX = 0;
        blankTime.add(12);
        blankTime.add(13);
        blankTime.add(14);
        blankTime.add(15);
        // Runs last because it uses the views looked up above.
        initPositions();
    }

    /**
     * Sets the back state at once, with no animation: elevation 0, base scale, and the default
     * tint multiplied onto all three layers.
     */
    private void backStats() {
        isSpeaking = false;
        setLayIndex(0);
        mContener.setScaleY(scale);
        mContener.setScaleX(scale);
        mBackAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
        mEmoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
        mBlank.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Sets the front state at once: elevation 1, speaking scale, and the white tint on all three
     * layers.
     */
    private void frontStats() {
        isSpeaking = true;
        setLayIndex(1);
        mContener.setScaleX(speakScale);
        mContener.setScaleY(speakScale);
        mBackAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
        mEmoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
        mBlank.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Elevation orders sibling views, so a front character at 1 draws above back characters at 0.
     */
    public void setLayIndex(int index) {
        itemView.setElevation(index);
    }

    /**
     * Finds the first character whose id matches the action's character, then that character's
     * emoji entry with the same emoji_type_id, and returns its diff_url. It returns "" when the
     * character list or the action's character is null, when no id matches, when that character
     * has no emoji list, or when no type matches. Only the first character with a matching id is
     * searched.
     */
    private String findEmoji(ActionControl actionControl, PreloadResource preloadResource) {
        String emoji = "";
        if (preloadResource.getCharacter_data() != null && actionControl.getCharacter() != null) {
            for (CharacterData data : preloadResource.getCharacter_data()) {
                if (TextUtils.equals(actionControl.getCharacter().getCharacter_id(), data.getCharacter_id())) {
                    if (data.getEmoji_data() != null) {
                        for (EmojiData data1 : data.getEmoji_data()) {
                            if (TextUtils.equals(actionControl.getCharacter().getEmoji_type_id(), data1.getEmoji_type_id())) {
                                emoji = data1.getDiff_url();
                                return emoji;
                            }
                        }
                        return emoji;
                    } else {
                        return emoji;
                    }
                }
            }
        } else {
            return emoji;
        }
        return emoji;
    }

    /**
     * Returns the base_url of the first character with a matching id, or "" when either side is
     * null or nothing matches.
     */
    private String findUrl(ActionControl actionControl, PreloadResource preloadResource) {
        String url = "";
        if (preloadResource.getCharacter_data() != null && actionControl.getCharacter() != null) {
            for (CharacterData data : preloadResource.getCharacter_data()) {
                if (TextUtils.equals(actionControl.getCharacter().getCharacter_id(), data.getCharacter_id())) {
                    url = data.getBase_url();
                    return url;
                }
            }
        } else {
            return url;
        }
        return url;
    }


    /**
     * Starts fully transparent, sets the images, then fades in over 200 ms. Only after the fade
     * ends does it apply the depth state and complete the order. Depth "front" gives the front
     * state; any other depth, null included, gives the back state.
     */
    public void showCharacter(ActionControl actionControl, PreloadResource preloadResource, PlayCallBack callBack) {
        mContener.setAlpha(0f);
        // Only emoji types accepted by canBlnk start a blink. For any other type, a blink still
        // running from an earlier emoji is cancelled and its layer emptied.
        if (canBlnk(actionControl.getCharacter().getEmoji_type_id())) {
            blank(actionControl, preloadResource, callBack.getIndex());
        } else {
            notBlank();
        }
        mEmoji.setImageURI(findEmoji(actionControl, preloadResource));
        mBackAvatar.setImageURI(findUrl(actionControl, preloadResource));
        mContener.animate().alpha(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).setListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (TextUtils.equals(actionControl.getDepth(), "front")) {
                    frontStats();
                } else {
                    backStats();
                }
                callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
            }
        });
    }

    /**
     * Immediate variant, with no fade and no completion callback. It reads getTo rather than
     * getDepth: only "back" gives the back state, and any other value gives the front state.
     */
    public void showCharacterDir(ActionControl actionControl, PreloadResource preloadResource) {
        mContener.setAlpha(1f);
        mBackAvatar.setImageURI(findUrl(actionControl, preloadResource));
        mEmoji.setImageURI(findEmoji(actionControl, preloadResource));
        notBlank();
        if (TextUtils.equals(actionControl.getTo(), "back")) {
            backStats();
        } else {
            frontStats();
        }
    }

    /**
     * Replaces only the emoji layer. The order completes at once and does not wait for blink
     * frames to load.
     */
    public void changeEmoji(ActionControl actionControl, PreloadResource preloadResource, PlayCallBack callBack) {
        if (canBlnk(actionControl.getCharacter().getEmoji_type_id())) {
            blank(actionControl, preloadResource, callBack.getIndex());
        } else {
            notBlank();
        }
        mEmoji.setImageURI(findEmoji(actionControl, preloadResource));
        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
    }


    /**
     * Fades out over 120 ms. Only then does it clear both images and the blink and complete the
     * order, so the character stays visible until the fade ends.
     */
    public void hideCharacter(ActionControl actionControl, PreloadResource preloadResource, PlayCallBack callBack) {
        mContener.setAlpha(1f);
        mContener.animate().alpha(0f).
                setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(120)
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mEmoji.setImageURI("");
                        mBackAvatar.setImageURI("");
                        notBlank();
                        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
                    }
                });

    }


    /**
     * The white tint applies at once, while the scale grows to speakScale over 120 ms. The order
     * completes at the end of the animation. Elevation is left unchanged, unlike in frontStats.
     */
    public void speaking(PlayCallBack callBack) {
        isSpeaking = true;
        mBackAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
        mEmoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
        mBlank.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
        this.mContener.animate()
                .scaleX(speakScale).scaleY(speakScale)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(120)
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
                    }
                }).start();

    }

    /**
     * Reverse of speaking: scale back to the base value over 120 ms, default tint at once,
     * completion at the end of the animation. ViewPropertyAnimator starts on its own even without
     * start().
     */
    public void notSpeak(PlayCallBack callBack) {
        isSpeaking = false;
        mContener.animate().scaleX(scale).scaleY(scale)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(120)
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
                    }
                });
        mBackAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
        mEmoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
        mBlank.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void release() {
        notBlank();
    }

    /**
     * Clears the images, the blink and the speaking flag. Alpha, scale and translation are left as
     * they are.
     */
    public void clear() {
        notBlank();
        mEmoji.setImageURI("");
        mBackAvatar.setImageURI("");
        isSpeaking = false;
    }

    /**
     * 移动出场或退场后，执行的复位操作
     */
    public void resetAfterMove() {
        // The slot X is chosen from isSpeaking before the flag is cleared at the end. For example,
        // a "left" holder that was speaking snaps back to leftFrontX.
        mContener.setAlpha(0f);
        if (TextUtils.equals(poistion, "left")) {
            mContener.setTranslationX(isSpeaking ? leftFrontX : leftX);
        } else if (TextUtils.equals(poistion, "center")) {
            mContener.setTranslationX(isSpeaking ? centerFrontX : centerX);
        } else if (TextUtils.equals(poistion, "right")) {
            mContener.setTranslationX(isSpeaking ? rightFrontX : rightX);
        } else {
            mContener.setTranslationX(isSpeaking ? centerFrontX : centerX);
        }
        mEmoji.setImageURI("");
        mBackAvatar.setImageURI("");
        notBlank();
        isSpeaking = false;
    }

    /**
     * For "left", "center" or "right" it animates to that slot's X over 120 ms, using the front
     * variant when isSpeaking is set. At the end the listener receives isSpeaking before
     * resetAfterMove clears it. Any other target completes the order at once, with no animation
     * and no listener call.
     */
    public void move(ActionControl actionControl, PlayCallBack callBack, AfterMoveListener listener) {
        SimpleAnimationListener simpleAnimationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onMoveComplete(isSpeaking);
                resetAfterMove();
            }
        };
        if (TextUtils.equals(actionControl.getTo(), "left")) {
            mContener.animate()
                    .translationX(isSpeaking ? leftFrontX : leftX)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(120)
                    .setListener(simpleAnimationListener)
                    .start();
        } else if (TextUtils.equals(actionControl.getTo(), "center")) {
            mContener.animate()
                    .translationX(isSpeaking ? centerFrontX : centerX)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(120)
                    .setListener(simpleAnimationListener)
                    .start();
        } else if (TextUtils.equals(actionControl.getTo(), "right")) {
            mContener.animate()
                    .translationX(isSpeaking ? rightFrontX : rightX)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(120)
                    .setListener(simpleAnimationListener)
                    .start();
        } else {
            callBack.getOnOrderCompleteListener().onComplete(callBack.getIndex(), callBack.isVirtual());
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Each request takes a random one of the four blankTime values as its first entry. The loaded
     * frames come back through SwitchCallbackListener with kind 0, tagged with this order's index.
     */
    private void blank(ActionControl actionControl, PreloadResource preloadResource, int index) {
        Collections.shuffle(blankTime);
        new BlankFileTask(actionControl, preloadResource, new SwitchCallbackListener(index, 0, this)).execute();
    }

    // Called by SwitchCallbackListener once the blink frames have been loaded.
    public static void onBlankLoaded(SingleCharacterHolder holder, int index, List drawables) {
        holder.applyBlank(index, drawables);
    }

    /**
     * Returns false on any system below Android 8.0 (API 26). On newer systems only emoji types
     * "1" and "9" blink.
     */
    private boolean canBlnk(String emojiType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (TextUtils.equals(emojiType, "1") || TextUtils.equals(emojiType, "9")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Results for an older order are ignored: for example, frames loaded for index 5 when
     * currentIndex is already 6. A null list is ignored too. One cycle lasts 70 ms per frame, so 8
     * frames give 560 ms, and the cycle repeats without end at a linear rate.
     */
    private void applyBlank(int index, List drawables) {
        if (index == currentIndex) {
            if (drawables == null) {
                return;
            }
            blankAnimation = new BlankAnimation(mBlank, drawables, drawables.size() * 70, blankTime.get(0));
            blankAnimation.setInterpolator(new LinearInterpolator());
            blankAnimation.setDuration(drawables.size() * 70L);
            blankAnimation.setRepeatCount(Animation.INFINITE);
            mBlank.startAnimation(blankAnimation);
        }
    }

    /**
     * Cancels and resets any running blink, then shows the empty drawable on the blink layer. Any
     * exception raised here is printed and not passed on to the caller.
     */
    private void notBlank() {
        try {
            if (blankAnimation != null) {
                blankAnimation.cancel();
                blankAnimation.reset();
            }
            mBlank.setImageURI(UriUtil.getUriForResourceId(R.drawable.empty));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    /**
     * Front X for this slot. For "center" it is -centerFrontX, which is 0. Any value other than
     * "left" or "center" gives rightFrontX.
     */
    private float measureFrontX() {
        return TextUtils.equals(poistion, "left") ? leftFrontX : TextUtils.equals(poistion, "center") ? -centerFrontX : rightFrontX;
    }

    /**
     * Needs a measured layout, so it is posted from initPositions. It casts the context to
     * Activity, so the item view must have been inflated with an Activity context.
     */
    private void updateOffsetY() {
        float offsetH = offsetYView.getMeasuredHeight();
        float h = ScreenUtil.getCurrentNavigationBarHeight((Activity) itemView.getContext());
        offsetY = offsetH - h;
        mContener.setTranslationY(offsetY);
    }

    /**
     * Example with screenW = 1080: leftX = -360, leftFrontX ≈ -322.4, rightX ≈ 322.4, rightFrontX
     * = 360. The holder starts at its front X and speaking scale.
     */
    private void initPositions() {
        int screenW = ScreenUtil.getScreenWidth(itemView.getContext());
        leftX = -screenW / 3f;
        leftFrontX = (float) -(screenW / 3.35);
        rightX = (float) (screenW / 3.35);
        rightFrontX = screenW / 3f;
        mContener.setTranslationX(measureFrontX());
        mContener.setScaleX(speakScale);
        mContener.setScaleY(speakScale);
        // Height = width / 0.5625 = width × 16 / 9, so a width of 1080 gives 1920.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW, (int) (screenW / 0.5625));
        mBackAvatar.setLayoutParams(layoutParams);
        mEmoji.setLayoutParams(layoutParams);
        mBlank.setLayoutParams(layoutParams);
        // Deferred until offsetYView has been laid out; before that its measured height is 0.
        offsetYView.post(this::updateOffsetY);
    }
}
