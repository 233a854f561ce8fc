/*
 * Keeps one draft string per id in a file under the app's internal files directory, using Okio for
 * buffered I/O. setTemp replaces the whole file with the given data. getTemp returns the full
 * contents, or "{}" when the directory is unusable, the file is missing or reading fails. Both
 * methods build the same path, so a value is read back only with the id it was saved under.
 */
package ink.qingli.qinglireader.pages.post.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class TempArticle {
    /**
     * File name prefix. The id is appended with no separator, so id "12" gives tempArticle12.
     */
    private final static String FileProfix = "tempArticle";

    public static String getTemp(Context context, String id){
        // Use File & okio to store & read temp data
        File f = context.getFilesDir();
        if (!f.isDirectory()){
            // The fallback is the text of an empty JSON object.
            return "{}";
        }
        String fn = f.getAbsolutePath() + "/" + FileProfix + id;
        File tempFile = new File(fn);
        if (!tempFile.exists()){
            return "{}";
        }
        Source source = null;
        BufferedSource bufferedSource =null;
        try{
            source = Okio.source(tempFile);
            bufferedSource = Okio.buffer(source);
            // Reads to end of file with the platform default charset, the same one setTemp writes
            // with.
            return bufferedSource.readString(Charset.defaultCharset());
        }catch(IOException ioException){
            ioException.printStackTrace();
        }finally {
            if (bufferedSource!= null){
                try {
                    bufferedSource.close();
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "{}";
    }

    public static void setTemp(Context context, String id, String data){
        // Use File & okio to store & read temp data
        File f = context.getFilesDir();
        if (!f.isDirectory()){
            return;
        }
        String fn = f.getAbsolutePath() + "/" + FileProfix + id;
        File tempFile = new File(fn);
        Sink sink = null;
        BufferedSink bufferedSink = null;
        try{
            if (!tempFile.exists()){
                // If createNewFile returns false, the write is skipped and the caller is not told.
                if (!tempFile.createNewFile()){
                    return;
                }
            }
            // Okio.sink truncates an existing file, so each call replaces the previous draft
            // instead of appending.
            sink = Okio.sink(tempFile);
            bufferedSink = Okio.buffer(sink);
            bufferedSink.writeString(data, Charset.defaultCharset());
            bufferedSink.flush();
        }catch(IOException ioException){
            // Any write error is only printed, and the caller cannot tell the save failed.
            ioException.printStackTrace();
        }finally {
            if (bufferedSink != null){
                try {
                    bufferedSink.close();
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
