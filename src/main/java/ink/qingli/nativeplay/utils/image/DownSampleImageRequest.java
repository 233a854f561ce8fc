/*
 * Builds a Fresco request for the given URL with only the memory cache disabled, so the decoded
 * image is not kept in memory.
 */
package ink.qingli.nativeplay.utils.image;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DownSampleImageRequest {

    public static ImageRequest getDownSample(String url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .disableMemoryCache().build();
        return request;
    }
}
