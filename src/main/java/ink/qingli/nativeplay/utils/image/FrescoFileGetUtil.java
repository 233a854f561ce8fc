/*
 * Works on Fresco's main disk cache. isImageDownloaded checks whether the encoded image for a URI
 * is stored there, using the default encoded cache key. saveCachedImageOnDisk first runs that
 * check, then gets the cached file, decodes it, and crops its transparent border with
 * CutTransPixelUtils. It then overwrites the same file with the result as WebP at quality 100, so
 * the cached entry now holds the cropped image.
 */
package ink.qingli.nativeplay.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FrescoFileGetUtil {

    public static boolean isImageDownloaded(Uri loadUri) {
        if (loadUri == null) {
            return false;
        }
        // The key is built from a plain request with no caller context, so only the URI decides
        // it.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(loadUri), null);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    public static void saveCachedImageOnDisk(Uri loadUri) {
        File localFile = null;
        if (loadUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri), null);
            if (isImageDownloaded(loadUri)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource != null) {
                    // The cast relies on the main file cache handing back file-backed resources.
                    localFile = ((FileBinaryResource) resource).getFile();
                }
            }
        }
        if (localFile != null) {
            Bitmap bitmap = CutTransPixelUtils.cutStickerBitmap(BitmapFactory.decodeFile(localFile.getAbsolutePath()));

            BufferedOutputStream os = null;
            try {
                FileOutputStream fos = new FileOutputStream(localFile);
                os = new BufferedOutputStream(fos);
                // The file is rewritten as WebP whatever its earlier format was, under the same
                // cache key.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the file on failure stops a half-written image from staying in its
                // place.
                localFile.delete();
            } finally {
                if (os != null) {
                    try {
                        // The stream may already be closed on the success path, and errors from
                        // closing it are ignored.
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
