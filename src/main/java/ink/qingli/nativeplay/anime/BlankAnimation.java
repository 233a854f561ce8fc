/*
 * Plays a frame sequence on a drawee view, driven by the Animation interpolated time. The current
 * time selects a frame index into a list of image URIs. The view is updated only when that index
 * changes. Once the last frame is reached the animation enters a delay, counting finished cycles
 * before it resumes stepping frames. An empty URI string shows the bundled empty drawable in its
 * place.
 */
package ink.qingli.nativeplay.anime;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.R;

import java.util.List;

public class BlankAnimation extends Animation {

        /**
         * Scales interpolated time into a frame index; every 70 units of targetCount make one
         * frame.
         */
        private int targetCount;
        private SimpleDraweeView imageView;
        private List<String> stringList;
        private int oldIndex;
        /**
         * delayLoop counts completed cycles while delayed; delayCount is how many cycles end the
         * delay.
         */
        private int delayLoop;
        private int delayCount;
        private boolean isDelay;
        public BlankAnimation(SimpleDraweeView simpleDraweeView,
                              List<String> strings, int size,int delay) {

            this.targetCount = size;
            this.imageView = simpleDraweeView;
            this.stringList = strings;
            this.delayCount=delay;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {

            // While delayed, only a pass with interpolatedTime of 1 or more counts, so the delay
            // lasts whole cycles, not frames.
            if (isDelay) {
                if (interpolatedTime >= 1) {
                    delayLoop++;
                    if (delayLoop == delayCount) {
                        delayLoop = 0;
                        isDelay = false;
                    }
                }
            } else {
                // For example, targetCount 700 at time 0.5 gives 350 / 70 = index 5. The cast
                // happens before the division, so the division is between integers.
                int index = (int) (targetCount * interpolatedTime) / 70;

                // Staying on the last frame starts the delay. The return keeps a frame from being
                // set on the same pass.
                if (index == oldIndex && index == stringList.size() - 1) {
                    isDelay = true;
                    return;
                }
                // Ignores passes that land on the index already shown, so setImageURI is not
                // called again for the same frame.
                if (index != oldIndex) {
                    oldIndex = index;
                    // Only indices from 1 to size - 1 load an image; index 0 and anything past the
                    // list leave the view unchanged.
                    if (index > 0 && index < stringList.size()) {
                        if (TextUtils.isEmpty(stringList.get(index))) {
                            imageView.setImageURI(UriUtil.getUriForResourceId(R.drawable.empty));
                        } else {
                            imageView.setImageURI(stringList.get(index));
                        }
                    }
                }
            }
        }


}
