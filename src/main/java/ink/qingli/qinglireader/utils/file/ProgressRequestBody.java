package ink.qingli.qinglireader.utils.file;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * A file part that reports how much of it has been written. The callbacks run on the main
 * thread: onProgressUpdate with the percentage sent, onFinish after the last byte, onError when
 * the file can't be read or the connection breaks.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File file;
    private final String contentType;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    /**
     * contentType is the part's media type, or its main type alone ("image"), as the callers give
     * it.
     */
    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType.contains("/") ? contentType : contentType + "/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percent = fileLength == 0 ? 100 : (int) (100 * uploaded / fileLength);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(() -> listener.onProgressUpdate(percent));
                }
            }
            post(() -> listener.onFinish());
        } catch (IOException e) {
            post(() -> listener.onError());
            throw e;
        }
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            handler.post(runnable);
        }
    }
}
