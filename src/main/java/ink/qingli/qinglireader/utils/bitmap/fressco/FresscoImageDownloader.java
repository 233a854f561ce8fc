/*
 * Fetches decoded bitmaps through Fresco's image pipeline in two ways. downLoadImage sends an
 * asynchronous request that skips the memory cache and reports success or failure to a listener.
 * downLoadImagesync blocks the calling thread until the final result and returns a private copy of
 * the bitmap. One lazily created instance is shared through getInstance, and the class keeps no
 * other state.
 */
package ink.qingli.qinglireader.utils.bitmap.fressco;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ink.qingli.qinglireader.api.RetrofitManager;

/**
 * @desc 图片下载器
 */
public class FresscoImageDownloader {
    /**
     * Set once by getInstance and reused by every later caller.
     */
    private static FresscoImageDownloader instance;

    private FresscoImageDownloader() {

    }

    /**
     * 获取实例
     */
    public static FresscoImageDownloader getInstance() {
        if (instance == null) {
            // The lock is the RetrofitManager class object, not this class, so code synchronizing
            // on RetrofitManager contends for the same monitor.
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new FresscoImageDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 下载Bitmap，交给外部监听器
     *
     * @param uri                 链接
     * @param fresscoBitmapListener 接口
     */
    public void downLoadImage(String uri, final FresscoBitmapListener fresscoBitmapListener) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(UriUtil.parseUriOrNull(uri))
                .disableMemoryCache()
                .build();

        final ImagePipeline imgPipeline = Fresco.getImagePipeline();
        // Passing null as the caller context gives the pipeline no extra object to attach to this
        // request.
        DataSource<CloseableReference<CloseableImage>> dataSource = imgPipeline.fetchDecodedImage(imageRequest, null);
        // With CallerThreadExecutor, callbacks run on whichever thread delivers the result, so the
        // listener may be called off the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A null listener is allowed: failures and results are then silently dropped.
                if(null != fresscoBitmapListener){
                    fresscoBitmapListener.Fail();
                }
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The bitmap may be null, and the pipeline only keeps it alive for this callback.
                // A listener that stores it must copy it first.
                if(null != fresscoBitmapListener){
                    fresscoBitmapListener.Succ(bitmap);
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 通过Fresco下载Bitmap
     *
     * @param uri 链接
     * @return bitmap or null
     */
    public Bitmap downLoadImagesync(String uri) {
        // Unlike downLoadImage, this request does not disable the memory cache, so a cached decode
        // can be returned.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(UriUtil.parseUriOrNull(uri))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        CloseableReference<CloseableImage> imageReference = null;
        try {
            // Blocks until the data source finishes, so calling this on the main thread freezes
            // the UI for the whole download.
            imageReference = DataSources.waitForFinalResult(dataSource);

            if (imageReference != null) {
                CloseableImage image = imageReference.get();
                if (image instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    // The copy outlives the reference closed in finally. The underlying bitmap
                    // belongs to the pipeline and may be reused once that reference is released.
                    return bitmap.copy(bitmap.getConfig(), false);
                }
            }
        } catch (Throwable t) {
            // Errors, including an interrupted wait, are only printed and lead to the null return
            // below.
            t.printStackTrace();
        } finally {
            // Runs on every path, including the return of the copy, and closeSafely accepts the
            // null reference left when nothing arrived.
            CloseableReference.closeSafely(imageReference);
            dataSource.close();
        }
        // Reached when there is no result, when the image is not a CloseableBitmap, or after an
        // error.
        return null;
    }
}
