/*
 * Copies the content behind a Uri into a file in the app's external cache directory on a
 * background thread, then hands that file to a listener on the main thread. doInBackground opens
 * the Uri through the ContentResolver and pipes it with Okio into a cache file. The file is named
 * from a hash of the Uri's last path segment, and the method returns the file or null.
 * onPostExecute forwards only a non-null file. The Context and listener are held weakly, so the
 * copy or the callback is skipped if either is gone.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class BitmapParseTask extends AsyncTask<Uri, File, File> {

    /**
     * Suffix appended to the last path segment before hashing and again to the resulting file
     * name.
     */
    private static final String TEMP_IMAGE = ".temp";

    private WeakReference<Context> reference;

    /**
     * Weakly held, so if nothing else keeps the listener alive it can be cleared before
     * onPostExecute and the result is dropped.
     */
    private WeakReference<ActionListener<File>> actionsreference;

    public BitmapParseTask(Context context, ActionListener<File> actionListener) {
        reference = new WeakReference<Context>(context);
        actionsreference = new WeakReference<ActionListener<File>>(actionListener);
    }

    @Override
    public File doInBackground(Uri... uris) {
        Context context = reference.get();

        // Only the first Uri is used; any further arguments are ignored.
        if (context != null && uris != null && uris.length > 0) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uris[0]);
                if (in != null) {
                    Source fromStream = Okio.source(in);           //创建流管道
                    BufferedSource buffer = Okio.buffer(fromStream);       //输入缓冲
                    try {

                    File file = null;
                    File cacheDir = context.getExternalCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()){
                        List<String> paths = uris[0].getPathSegments();
                        String file_name = "";
                        if(paths.size() > 0) {
                            // The name is the decimal hashCode of segment plus suffix, so one last
                            // segment always maps to one cache file and a later copy replaces it;
                            // a negative hash gives a leading minus sign.
                            file_name = String.valueOf((paths.get(paths.size() - 1) + TEMP_IMAGE).hashCode());
                        }
                         // When the Uri has no path segments no hash is added, and only the suffix
                         // names the file.
                         file = new File(cacheDir.getAbsolutePath() + "/" + file_name + TEMP_IMAGE);
                        boolean exists = file.exists();
                        // An existing file is reused; Okio.sink(File) opens it without append, so
                        // its old content is overwritten.
                        if (!exists){
                            exists = file.createNewFile();
                        }
                        if (exists){
                            Sink sink = Okio.sink(file);
                            BufferedSink bufferedSink = Okio.buffer(sink);

                            try {
                                bufferedSink.writeAll(buffer);
                            } finally {
                                bufferedSink.close();
                            }

                            in.close();
                            buffer.close();
                            bufferedSink.close();
                            sink.close();
                            fromStream.close();

                            return file;
                        }
                    }
                    } finally {
                        buffer.close();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an unreadable Uri or a write error, ends in null, so the
                // listener is not called.
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(File file) {
        ActionListener<File> actionListener = actionsreference.get();
        if (actionListener != null && file != null){
            actionListener.Succ(file);
        }
    }
}
