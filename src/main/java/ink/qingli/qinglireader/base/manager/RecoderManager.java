/*
 * Records the screen into an MP4 file and then offers that file through a share chooser. init
 * prepares a MediaRecorder and makes the layout's button stop capture. startScreenCapture reuses
 * an existing projection, starts after a one-second delay when a permission result is stored, or
 * asks for permission with request code 3432. The delayed start builds the projection and a
 * 480x960 virtual display that draws into the recorder's surface, then starts recording. Stopping
 * releases the display and the recorder, hides the layout and shares the file named by the last
 * createMediaRecorder call.
 */
package ink.qingli.qinglireader.base.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import ink.qingli.qinglireader.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecoderManager {

    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaRecorder mMediaRecorder;

    /**
     * Density of the activity's default display, read in init and handed to the virtual display.
     */
    private int mScreenDensity;
    /**
     * This field and mResultData hold the permission result. startScreenCapture treats a code of 0
     * or null data as not yet granted.
     */
    private int mResultCode;
    private Intent mResultData;
    private View layout;

    private Button mButtonToggle;
    private View mloading;
    /**
     * Name of the current recording file, set by createMediaRecorder and read by shareMedia to
     * find the file.
     */
    private String name;

    /**
     * Lets the delayed lambda in tureStart call startCapture once the one-second post delay has
     * passed.
     */
    private static void onDelayedStart(RecoderManager recoderManager) {
        recoderManager.startCapture();
    }

    /**
     * The authority must match a FileProvider configured for the app, otherwise getUriForFile
     * throws for an unknown authority or path.
     */
    private static Uri getVideoContentUri(Context context, File videoFile) {
        return FileProvider.getUriForFile(
                context, "ink.qingli.qinglireader.fileProvider", videoFile);
    }

    /**
     * Swaps the loading view for the stop button. The projection is built before the display
     * because setUpVirtualDisplay dereferences mMediaProjection.
     */
    private void startCapture() {
        mloading.setVisibility(View.GONE);
        mButtonToggle.setVisibility(View.VISIBLE);
        setUpMediaProjection();
        setUpVirtualDisplay();
    }

    private void shareMedia(Context context) {
        // Rebuilds the path createMediaRecorder wrote to, so both must use the Movies external
        // files directory and the same name.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + name);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = getVideoContentUri(context, file);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.setType("video/*");
        Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.share_to));
        context.startActivity(chooserIntent);
    }

    /**
     * Returns early when no display exists, so a stop before start or a second click does nothing.
     * A failing recorder stop is printed and sharing is skipped, but the finally block still
     * releases the recorder.
     */
    private void stopScreenCapture() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
        mButtonToggle.setText(R.string.start);
        try {
            mMediaRecorder.stop();
            layout.setVisibility(View.GONE);
            shareMedia(layout.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * The setters follow the order MediaRecorder requires: source and format first, then output
     * file and encoder settings, then prepare. The name is "SD" plus a timestamp at seconds
     * resolution, for example SDyyyy-MM-dd-HH-mm-ss.mp4.
     */
    public MediaRecorder createMediaRecorder(Activity activity) {
        // Two recordings created within the same second get the same name, so the later one
        // overwrites the earlier file.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
        String replace = time.replace(" ", "");
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        name = "SD" + replace + ".mp4";
        mediaRecorder.setOutputFile(
                activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + name);
        mediaRecorder.setVideoSize(480, 960);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 4096000 bits per second is about 4.1 Mbit/s, with 30 frames per second at 480x960.
        mediaRecorder.setVideoEncodingBitRate(4096000);
        mediaRecorder.setVideoFrameRate(30);
        try {
            // If prepare fails, the recorder is released and null is returned.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            return null;
        }
        return mediaRecorder;
    }

    /**
     * A null activity leaves all state unchanged. createMediaRecorder may return null, and
     * setUpVirtualDisplay then returns without creating a display.
     */
    public void init(Activity activity) {

        if (activity == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;

        mMediaProjectionManager = (MediaProjectionManager) activity.
                getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // Releases a recorder left from an earlier init so that its native resources are not held.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mMediaRecorder = createMediaRecorder(activity);

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }

        if (mButtonToggle != null) {
            mButtonToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopScreenCapture();
                }
            });
        }
    }

    public void setLayout(View view) {
        this.layout = view;
        mButtonToggle = (Button) layout.findViewById(R.id.recoder_btn);
        mloading = layout.findViewById(R.id.progress_bar);
    }

    /**
     * Uses the code and data stored through setmResultCode and setmResultData, so those setters
     * must have run first.
     */
    public void setUpMediaProjection() {
        mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
    }

    /**
     * Does nothing when no recorder was prepared. The display matches the recorder's 480x960 video
     * size and feeds its input surface, and recording starts only after that surface is attached.
     */
    public void setUpVirtualDisplay() {
        if (mMediaRecorder == null) {
            return;
        }
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                480, 960, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null, null);
        mButtonToggle.setText(R.string.stop);
        mMediaRecorder.start();
    }

    public void setmResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public void setmResultData(Intent mResultData) {
        this.mResultData = mResultData;
    }

    /**
     * An existing projection records at once, and a stored permission result starts after the
     * delay. Otherwise the system permission screen opens, and its result has to come back through
     * the setters before a second call.
     */
    public void startScreenCapture(Activity activity) {

        if (mMediaProjection != null) {
            setUpVirtualDisplay();
        } else if (mResultCode != 0 && mResultData != null) {
            tureStart();
        } else {
            activity.startActivityForResult(
                    mMediaProjectionManager.createScreenCaptureIntent(),
                    3432);
        }
    }

    /**
     * Clears the projection, so the next startScreenCapture goes through the stored-result or
     * permission branch.
     */
    public void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * Shows the loading view and starts capture one second later on the layout's message queue.
     * Without a layout nothing happens.
     */
    public void tureStart() {
        if (layout != null) {
            mloading.setVisibility(View.VISIBLE);
            layout.postDelayed(() -> onDelayedStart(this), 1000);
        }
    }
}
