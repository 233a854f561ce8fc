/*
 * Shows a shimmering placeholder, stops the shimmer on error while keeping the placeholder
 * visible, or fades it out on hide.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.animation.Animator;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;

public class SkeletonHolder extends BaseHolder{
    private final ShimmerFrameLayout shimmerFrameLayout;
    public SkeletonHolder(View itemView) {
        super(itemView);
        shimmerFrameLayout =itemView.findViewById(R.id.shimmer_layout);
    }

    public void show(){
        // Cancelling a running hide fade and clearing its listener first stops its end callback
        // from setting GONE after this call. Alpha is reset because a cancelled fade may have left
        // the view partly transparent.
        itemView.animate().setListener(null).cancel();
        itemView.setAlpha(1f);
        itemView.setVisibility(View.VISIBLE);
        shimmerFrameLayout.showShimmer(true);
    }

    public void error(){
        shimmerFrameLayout.hideShimmer();
        itemView.animate().setListener(null).cancel();
        itemView.setAlpha(1f);
        itemView.setVisibility(View.VISIBLE);
    }
    public void hide(){
        shimmerFrameLayout.hideShimmer();
        // Fades to transparent over 100 ms and sets GONE only when the fade ends. A show or error
        // call made before then cancels the fade.
        itemView.animate()
                .alpha(0)
                .setDuration(100)
                .setListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        itemView.setVisibility(View.GONE);
                    }
                });
    }
}
