/*
 * Collects image URLs from a PreloadResource (scene URLs, character base URLs, and each
 * character's emoji and animation diff URLs) and starts a high-priority Fresco prefetch into the
 * disk cache for each one. The listener is held through a weak reference and is told the total
 * first, then a progress count as each result arrives, then succ once every result is in. Failures
 * count as results, so a failed download still lets the count finish. destory closes the data
 * sources that were started.
 */
package ink.qingli.nativeplay.utils.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

import ink.qingli.nativeplay.bean.AnimateData;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.EmojiData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.bean.SenceData;
import ink.qingli.nativeplay.listener.ImageLoadSuccListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImagePreFetch {
    private int progress;
    private int max;
    private DataSource<Void> dataSource;
    private final ArrayList<DataSource<Void>> dataSources = new ArrayList<>();
    private WeakReference<ImageLoadSuccListener> imageLoadSuccListenerWeakReference;

    public ImagePreFetch(ImageLoadSuccListener imageLoadSuccListener) {
        this.imageLoadSuccListenerWeakReference = new WeakReference<>(imageLoadSuccListener);
    }

    public void ImagePreFetch(PreloadResource preloadResource) {
        ArrayList<String> images = new ArrayList<>();
        for (SenceData s : preloadResource.getSence_data()) {
            if (!TextUtils.isEmpty(s.getUrl())) images.add(s.getUrl());
        }
        for (CharacterData c : preloadResource.getCharacter_data()) {
            if (!TextUtils.isEmpty(c.getBase_url())) images.add(c.getBase_url());
            if (c.getEmoji_data() != null) {
                for (EmojiData e : c.getEmoji_data()) {
                    images.add(e.getDiff_url());
                }
            }
            if (c.getAnimate_data() != null) {
                for (AnimateData a : c.getAnimate_data()) {
                    images.addAll(a.getDiff_url());
                }
            }
        }
        // The listener is read once here and captured by every callback, so each callback keeps a
        // strong reference to it until that callback is gone.
        ImageLoadSuccListener l = imageLoadSuccListenerWeakReference.get();
        max = images.size();
        if (l != null) l.max(max);
        // With no URLs no callback will ever fire, so success is reported straight away.
        if (max == 0 && l != null) l.succ();
        for (String url : images) {
            DataSource dataSource = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null, Priority.HIGH);
            // The field keeps only the most recently started source, while the list keeps every
            // one for destory.
            this.dataSource = dataSource;
            dataSources.add(dataSource);
            DataSubscriber cb = new DataSubscriber<Void>() {
                @Override
                public void onNewResult(@Nullable DataSource<Void> dataSource) {
                    // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so
                    // this counter is only touched there. Failed results count too.
                    progress++;
                    // With three URLs the listener gets progress(1), progress(2), and then succ()
                    // instead of progress(3) on the third result.
                    if (progress == max) {
                        if (l != null) l.succ();
                    } else {
                        if (l != null) l.progress(progress);
                    }
                }

                @Override
                public void onFailure(@Nullable DataSource<Void> dataSource) {
                    // A failure is counted like a result, so progress can still reach max.
                    onNewResult(dataSource);
                }

                @Override
                public void onCancellation(@Nullable DataSource<Void> dataSource) {

                }

                @Override
                public void onProgressUpdate(@Nullable DataSource<Void> dataSource) {

                }
            };
            dataSource.subscribe(cb, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Closes every data source started.
     */
    public void destory() {
        if (dataSource != null) dataSource.close();
        for (DataSource<Void> d : dataSources) d.close();
        // Clearing the list drops the closed sources so a later call does not close them again.
        dataSources.clear();
    }
}
