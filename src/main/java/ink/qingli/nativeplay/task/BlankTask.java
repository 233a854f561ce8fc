/*
 * Builds, in the background, an AnimationDrawable for the character named by the ActionControl,
 * then passes it to the BlankListener on the main thread. Each animation of a matching
 * CharacterData becomes the empty frame, the diff images forward and then reversed, and the empty
 * frame again. Images are read from files in Fresco's main disk cache rather than fetched, so only
 * URLs already cached there become frames.
 */
package ink.qingli.nativeplay.task;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.AnimateData;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.listener.BlankListener;

public class BlankTask extends AsyncTask<Void, Void, Object> {
    private Drawable empty;
    private int time;
    private BlankListener blankListener;
    private PreloadResource preloadResource;
    private ActionControl actionControl;

    public BlankTask(ActionControl actionControl, PreloadResource preloadResource, BlankListener blankListener, Drawable empty, int time) {
        this.actionControl = actionControl;
        this.preloadResource = preloadResource;
        this.blankListener = blankListener;
        this.empty = empty;
        this.time = time;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        AnimationDrawable drawableBrunch = new AnimationDrawable();
        if (preloadResource.getCharacter_data() != null) {
            for (CharacterData characterData : preloadResource.getCharacter_data()) {
                if (TextUtils.equals(actionControl.getCharacter().getCharacter_id(), characterData.getCharacter_id())) {
                    if (characterData.getAnimate_data() != null) {
                        for (AnimateData animateData : characterData.getAnimate_data()) {
                            // Leading blank frame of 60 ms separates this animation from the
                            // previous one.
                            drawableBrunch.addFrame(empty, 60);
                            for (String path : animateData.getDiff_url()) {
                                String filePath = getFilePath(path);
                                // A URL with no cache entry gives an empty path; a path that
                                // decodes to nothing yields null, and the null check drops that
                                // frame.
                                Drawable drawable = Drawable.createFromPath(filePath);
                                if (drawable != null) {
                                    drawableBrunch.addFrame(drawable, 60);
                                }
                            }
                            // Replays the images in reverse, so the animation plays forward then
                            // back. With three cached images a, b, c this adds a, b, c, c, b, a at
                            // 60 ms each.
                            for (int i = animateData.getDiff_url().size(); --i >= 0; ) {
                                String filePath = getFilePath(animateData.getDiff_url().get(i));

                                Drawable drawable = Drawable.createFromPath(filePath);
                                if (drawable != null) {
                                    drawableBrunch.addFrame(drawable, 60);
                                }
                            }
                            // The closing blank frame holds for the caller's time. With three
                            // images the animation lasts 60 + 360 + time ms, so with time 500 it
                            // lasts 920 ms.
                            drawableBrunch.addFrame(empty, time);
                        }
                    }
                }
            }
        }
        return drawableBrunch;
    }

    /**
     * Looks up the main file cache with a SimpleCacheKey built from the URL string. It finds a
     * file only if the image was stored under an equal key, and returns "" when nothing is found.
     * The cast assumes the cache returns FileBinaryResource instances.
     */
    private String getFilePath(String path) {
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        //cache file
        BinaryResource resource = imagePipelineFactory.getMainFileCache().getResource(new SimpleCacheKey(path));
        FileBinaryResource binaryResource = (FileBinaryResource) resource;
        if (binaryResource != null) {
            return binaryResource.getFile().getAbsolutePath();
        } else {
            return "";
        }
    }


    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute((AnimationDrawable) o);
        if (blankListener != null) {
            blankListener.drawableSucc((AnimationDrawable) o);
        }
    }
}
