/*
 * A SimpleDraweeView that loads an image by URL through Fresco and blurs each decoded bitmap
 * before it is shown. loadImageUrlWithBlur builds an ImageRequest whose anonymous postprocessor
 * runs RenderScriptGaussianBlur on the decoded bitmap. It then installs a newly built controller
 * for that request on this view. The constructors only pass their arguments through to
 * SimpleDraweeView.
 */
package ink.qingli.qinglireader.utils.bitmap.fressco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ink.qingli.qinglireader.utils.bitmap.RenderScriptGaussianBlur;

/**
 * @desc 用于生成模糊图
 */
public class BlurDraweeView extends SimpleDraweeView {

    public BlurDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void loadImageUrlWithBlur(String url){
        // A null or empty URL returns early, leaving the current controller and image as they are.
        if(TextUtils.isEmpty(url)){
            return;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BasePostprocessor() {
                    @Override
                    public String getName() {
                        // Only the name comes from the base class, and getPostprocessorCacheKey is
                        // not overridden here.
                        return super.getName();
                    }

                    /**
                     * 修改Bitmap像素点的方法会回调到这里
                     * @param bitmap 解码后的Bitmap
                     */
                    @Override
                    public void process(Bitmap bitmap) {
                        // Radius 25 is the strongest blur allowed. The bitmap is changed in place
                        // and nothing is returned to the pipeline. A new RenderScript context is
                        // created for every processed image and destroyed after it.
                        RenderScriptGaussianBlur blur = new RenderScriptGaussianBlur(getContext());
                        // getContext() is this view's context, which RenderScript.create needs to
                        // build the blur's context.
                        blur.gaussianBlur(25, bitmap);
                        // After destroy the blur object cannot run again, so it must not be kept
                        // for a later image.
                        blur.destroy();
                    }
                }).build();
        controllerBuilder.setImageRequest(request);
        // Setting a fresh controller replaces whatever request the view held, so calling again
        // with another URL swaps the image.
        this.setController(controllerBuilder.build());
    }

    public BlurDraweeView(Context context) {
        super(context);
    }

    public BlurDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
