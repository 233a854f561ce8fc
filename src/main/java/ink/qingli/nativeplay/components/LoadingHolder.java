/*
 * Loading screen with a progress bar and a frame animation; show and hide toggle the view and keep
 * the animation running only while it is visible.
 */
package ink.qingli.nativeplay.components;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseComponents;

public class LoadingHolder extends BaseComponents {
    private ProgressBar mProgress;
    private ImageView imageView;

    public LoadingHolder(View itemView) {
        super(itemView);
        mProgress = itemView.findViewById(R.id.progress);
        imageView = itemView.findViewById(R.id.loading_anime);
        // The cast assumes the ImageView's drawable is an AnimationDrawable; any other drawable
        // throws ClassCastException here and in show and hide.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
    }

    public void setMax(int max) {
        mProgress.setMax(max);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void show() {
        itemView.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    @Override
    public void hide() {
        itemView.setVisibility(View.GONE);
        // Progress returns to 0 so the next show starts empty, and the animation is stopped while
        // hidden.
        mProgress.setProgress(0);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.stop();
    }
}
