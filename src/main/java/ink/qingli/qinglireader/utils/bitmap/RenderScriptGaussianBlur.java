/*
 * Blurs a Bitmap in place with RenderScript's intrinsic Gaussian blur, holding one RenderScript
 * context from construction until destroy() is called. gaussianBlur copies the bitmap into an
 * input allocation and blurs it into an output allocation of the same type. It then copies the
 * result back over the source pixels, so the caller gets the same Bitmap object back. As a Fresco
 * BasePostprocessor it supplies a fixed name and a null cache key.
 */
package ink.qingli.qinglireader.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * @desc 模糊图
 */
public class RenderScriptGaussianBlur extends BasePostprocessor {

    /**
     * Shared by every gaussianBlur call on this object and unusable once destroy() has run.
     */
    private RenderScript renderScript;

    public RenderScriptGaussianBlur(@NonNull Context context){
        renderScript = RenderScript.create(context);
    }

    /**
     * Radius is limited to 1..25, the range ScriptIntrinsicBlur.setRadius accepts. The U8_4
     * element means four bytes per pixel, as in ARGB_8888 bitmaps.
     */
    public Bitmap gaussianBlur(@IntRange(from = 1, to = 25)  int radius, Bitmap bitmap) {
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmap);
        // Only the per-call allocations and the script are freed here, so the RenderScript context
        // stays available for further calls.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        return bitmap;
    }

    /**
     * Releases the RenderScript context once the blur is done.
     */
    public void destroy() {
        renderScript.destroy();
    }

    @Override
    public String getName() {
        return "blurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // With a null cache key, Fresco does not cache the postprocessed result.
        return null;
    }
}
