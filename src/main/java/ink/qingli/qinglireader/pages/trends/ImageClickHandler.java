package ink.qingli.qinglireader.pages.trends;

import android.app.Activity;
import android.view.View;

/**
 * Closes the image viewer it was made for; MultiTargetClickListener index 0 calls it.
 */
public class ImageClickHandler {
    private final Activity activity;

    public ImageClickHandler(Activity activity) {
        this.activity = activity;
    }

    public static void onFinishClick(ImageClickHandler handler, View view) {
        handler.activity.finish();
    }
}
