/*
 * Shows one image, given by a "url" argument, in a zoomable view. initOther reads the URL, initUI
 * sets the zoom limits and routes taps through ViewClickDispatcher type 1 to dispatchImageClick,
 * and getData downloads the file with Glide. When the download is ready, the loading and warning
 * views are hidden and the image is shown from its file path. An image taller than the screen
 * opens at scale 1, anchored at the top-left. A failed download shows the warning text and a
 * built-in error image.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;

import java.io.File;

/**
 * @package ink.qingli.qinglireader.pages.trends.fragment
 * @description: 展示单张可缩放图片的Fragment
 */
public class TrendsImageFragment extends BaseFragment {
    private View mLoading;

    private TextView mWarn;

    private SubsamplingScaleImageView subsamplingScaleImageView;

    private String url;

    /**
     * Set from outside through setImageClickListener; taps are dropped while it is null.
     */
    private View.OnClickListener imageClickListener;

    private ContentLoadingProgressBar contentLoadingProgressBar;

    /**
     * Double-tap zoom, 1.1 until a download finishes; after that it holds the image-to-screen
     * height ratio computed by autoScale.
     */
    private float doubleTopScale = 1.1f;

    public TrendsImageFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trends_image, container, false);
        initOther();
        initUI(rootView);
        getData();
        return rootView;
    }

    @Override
    public void getData() {
        // Glide needs the activity here; without one no load starts and the loading view stays up.
        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity()).download(url).into(new CustomViewTarget<View, File>(subsamplingScaleImageView) {
            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                mLoading.setVisibility(View.GONE);
                mWarn.setVisibility(View.GONE);
                subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                // Example: a 3000 px tall image on a 2000 px screen gives 1.5, which takes the
                // branch below; an image no taller than the screen keeps the 1.1 double-tap zoom
                // set in initUI.
                doubleTopScale = autoScale(resource);
                //判定为超出一屏
                if (doubleTopScale > 1) {
                    // Shows the image at its natural size from the top-left instead of fitted, and
                    // makes a double tap zoom to that same scale.
                    subsamplingScaleImageView.setScaleAndCenter(1f, new PointF(0, 0));
                    subsamplingScaleImageView.setDoubleTapZoomScale(1f);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                mWarn.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                subsamplingScaleImageView.setImage(ImageSource.resource(R.mipmap.icon_trends_image_error));
            }
        });
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public void initUI(View rootView) {
        mLoading = rootView.findViewById(R.id.loading_indicator);
        subsamplingScaleImageView = rootView.findViewById(R.id.imageView);
        mWarn = rootView.findViewById(R.id.loading_warn);
        contentLoadingProgressBar = rootView.findViewById(R.id.progress);
        subsamplingScaleImageView.setMinScale(0.8f);
        subsamplingScaleImageView.setMaxScale(10f);
        // Runs before any download, so it applies the starting value of 1.1.
        subsamplingScaleImageView.setDoubleTapZoomScale(doubleTopScale);
        subsamplingScaleImageView.setOnClickListener(new ViewClickDispatcher(1, this));

    }

    void dispatchImageClick(View v) {
        if (imageClickListener != null) {
            imageClickListener.onClick(v);
        }
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private float autoScale(File file) {
        // 1.0 is returned when the activity is gone or decoding throws.
        float scaleFactor = 1.0f;

        try {
            if (null == getActivity()) {
                return scaleFactor;
            }
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Only the dimensions are decoded; no pixel data is loaded.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
            float photoH = bmOptions.outHeight;

            scaleFactor = photoH / ScreenUtil.getScreenHeight(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaleFactor;
    }
}
