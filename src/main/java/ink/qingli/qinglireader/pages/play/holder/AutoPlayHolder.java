/*
 * Drives an auto-play toggle. A click on the status image's parent asks the listener to play or
 * pause, based on the image's selected state. The listener is expected to call back into play or
 * pause, which set that state and run a progress animation on the AutoPlayBtn. When the animation
 * ends while still selected, the listener's next() is called, so the caller can chain steps by
 * calling play again. The animation length is the given duration scaled by a speed percentage read
 * from local storage.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.impl.SimpleAnimationListener;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.components.play.AutoPlayAnimation;
import ink.qingli.qinglireader.components.play.AutoPlayBtn;
import ink.qingli.qinglireader.pages.play.listener.AutoPlayClickListener;

public class AutoPlayHolder {

    private ImageView mImageView;
    private AutoPlayBtn mAutoProgress;
    private AutoPlayClickListener autoPlayClickListener;
    private AutoPlayAnimation animation;
    private int mSpeed;
    private long duration;

    public AutoPlayHolder(View view, AutoPlayClickListener listener){
        autoPlayClickListener = listener;
        mAutoProgress = (AutoPlayBtn) view.findViewById(R.id.auto_progress);
        mImageView = (ImageView) view.findViewById(R.id.play_btn_status);
        ((View)mImageView.getParent()).setOnClickListener(v -> onPlayClick(listener, v));
        mSpeed = LocalStorge.getInstance("play_config").getInt(view.getContext(), "speed_new");
    }

    public void onPlayClick(AutoPlayClickListener listener, View v) {
        // Selected means playing. The holder never flips the state itself, so a listener that does
        // not call play or pause back leaves the icon unchanged.
        if(mImageView.isSelected()){
            if(listener != null) {
                listener.pause();
            }
        }else {
            if (listener != null) {
                listener.play();
            }
        }
    }

    public void pause(){
        // Selection is cleared before cancel, so an end callback raised by the cancel fails the
        // isSelected check and does not advance.
        mImageView.setSelected(false);
        if(animation != null){
            animation.cancel();
        }
    }

    public void play(long duration){
        this.duration = duration;
        mImageView.setSelected(true);
        if(animation == null) {
            animation = new AutoPlayAnimation(mAutoProgress, 360);
            // The zero fallback sits inside the creation branch, so it applies only on the first
            // play. A stored value of 0, such as a missing key, becomes 50%.
            if(mSpeed == 0){
                mSpeed = 50;
            }
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // This parameter shadows the field of the same name, so it cancels the
                    // animation that just ended.
                    if(animation != null){
                        animation.cancel();
                    }
                    if(mImageView.isSelected() && autoPlayClickListener != null){
                        autoPlayClickListener.next();
                    }
                }
            });
        }
        // The speed is a percentage that divides the duration. For example, 3000 ms at speed 50
        // gives 3000 / 0.5 = 6000 ms, and at speed 200 it gives 1500 ms. Math.max keeps the result
        // at least 1 ms.
        long time = Math.max(1, (long) ((float) duration / (float) (mSpeed*0.01)));
        animation.setDuration(time);
        mAutoProgress.startAnimation(animation);
    }

    /**
     * Retimes the existing animation from the duration passed to the last play, without restarting
     * it. Before any play, only mSpeed is stored.
     */
    public void setSpeed(int speed){
        mSpeed = speed;
        if(animation != null){
            long time = Math.max(1, (long) ((float) duration / (float) (speed*0.01)));
            animation.setDuration(time);
        }
    }
}
