/*
 * Persists three kinds of string data as whole files in the app's internal files directory, each
 * file named by a fixed prefix plus a suffix the caller passes in. Every getter reads the entire
 * file with the platform default charset. It returns the two-character text "[]" when the
 * directory is not a directory, the file does not exist or reading fails, so callers always get a
 * string back. Every setter creates the file if needed and then overwrites all of its content.
 * Getter and setter pairs share a prefix, so a value written under a given suffix is read back
 * only through the matching getter with that same suffix.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class RecentRead {
    /**
     * Prefix for the files behind getRecentReaded and setRecentReaded.
     */
    private static final String FileReadProfix = "RecentReaded";
    /**
     * Prefix for getRecent and setRecent; names are plain concatenation, so suffix "_42" gives the
     * file "RecentRead_42".
     */
    private static final String FileProfix = "RecentRead";


    /**
     * Prefix for getIds and setIds.
     */
    private static final String FileidsProfix = "ids";

    /**
     * Returns the full text of the RecentRead+suffix file, or "[]" in any fallback case; read
     * errors are printed and swallowed rather than thrown.
     */
    public static String getRecent(Context context, String fileProfix) {
        File mdir = context.getFilesDir();
        Source source = null;
        BufferedSource bufferedSource = null;
        if (mdir.isDirectory()) {
            // The path is built from the absolute files directory, so the file does not depend on
            // the process working directory.
            String fileName = mdir.getAbsolutePath() + "/" + FileProfix + fileProfix;
            File f = new File(fileName);
            if (!f.exists()) {
                return "[]";
            } else {
                try {
                    source = Okio.source(f);
                    bufferedSource = Okio.buffer(source);
                    // Reads to end of file in one call, so the whole file is held in memory; the
                    // return value is computed before the finally block closes the streams.
                    return bufferedSource.readString(Charset.defaultCharset());
                } catch (IOException e) {
                    e.printStackTrace();
                    return "[]";
                } finally {
                    // Closing is guarded on the buffered wrapper, which exists only if both open
                    // calls succeeded; closing the buffered source also closes the source it
                    // wraps.
                    if (null != bufferedSource) {
                        try {
                            bufferedSource.close();
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            return "[]";
        }
    }


    /**
     * Replaces the content of the RecentRead+suffix file with content; errors are printed and
     * swallowed, so callers cannot tell whether the write happened.
     */
    public static void setRecent(Context context, String fileProfix, String content) {
        File mdir = context.getFilesDir();
        Sink sink = null;
        BufferedSink bufferedSink = null;
        if (mdir.isDirectory()) {
            String fileName = mdir.getAbsolutePath() + "/" + FileProfix + fileProfix;
            File f = new File(fileName);
            // The file is created first; if createNewFile returns false or throws, the method
            // returns without writing anything.
            if (!f.exists()) {
                try {
                    if (!f.createNewFile()) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                // Okio.sink on a File opens it without append, so the previous content is
                // truncated before the new string is written.
                sink = Okio.sink(f);
                bufferedSink = Okio.buffer(sink);
                bufferedSink.writeString(content, Charset.defaultCharset());
                // Flushing inside the try pushes the buffered bytes to the file while write errors
                // are still caught and reported here.
                bufferedSink.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != bufferedSink) {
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


    /**
     * Same read path as getRecent, but for the RecentReaded prefix; a missing file also yields
     * "[]".
     */
    public static String getRecentReaded(Context context, String fileProfix) {
        File mdir = context.getFilesDir();
        Source source = null;
        BufferedSource bufferedSource = null;
        if (mdir.isDirectory()) {

            String fileName = mdir.getAbsolutePath() + "/" + FileReadProfix + fileProfix;
            File f = new File(fileName);
            if (!f.exists()) {
                return "[]";
            } else {
                try {
                    source = Okio.source(f);
                    bufferedSource = Okio.buffer(source);
                    return bufferedSource.readString(Charset.defaultCharset());
                } catch (IOException e) {
                    e.printStackTrace();
                    return "[]";
                } finally {
                    if (null != bufferedSource) {
                        try {
                            bufferedSource.close();
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            return "[]";
        }
    }


    /**
     * Same overwrite path as setRecent, targeting the RecentReaded prefix.
     */
    public static void setRecentReaded(Context context, String fileProfix, String content) {
        File mdir = context.getFilesDir();
        Sink sink = null;
        BufferedSink bufferedSink = null;
        if (mdir.isDirectory()) {
            String fileName = mdir.getAbsolutePath() + "/" + FileReadProfix + fileProfix;
            File f = new File(fileName);
            if (!f.exists()) {
                try {
                    if (!f.createNewFile()) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                sink = Okio.sink(f);
                bufferedSink = Okio.buffer(sink);
                bufferedSink.writeString(content, Charset.defaultCharset());
                bufferedSink.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != bufferedSink) {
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


    /**
     * Reads the ids+suffix file, returning "[]" when it is absent or unreadable, mirroring
     * getRecent.
     */
    public static String getIds(Context context, String fileProfix) {
        File mdir = context.getFilesDir();
        Source source = null;
        BufferedSource bufferedSource = null;
        if (mdir.isDirectory()) {

            String fileName = mdir.getAbsolutePath() + "/" + FileidsProfix + fileProfix;
            File f = new File(fileName);
            if (!f.exists()) {
                return "[]";
            } else {
                try {
                    source = Okio.source(f);
                    bufferedSource = Okio.buffer(source);
                    return bufferedSource.readString(Charset.defaultCharset());
                } catch (IOException e) {
                    e.printStackTrace();
                    return "[]";
                } finally {
                    if (null != bufferedSource) {
                        try {
                            bufferedSource.close();
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            return "[]";
        }
    }


    // Note: unlike the other setters, the content comes before the file suffix here.
    public static void setIds(Context context, String content, String fileProfix) {
        // The file name is built from the third parameter only; the second parameter is the text
        // that gets written.
        File mdir = context.getFilesDir();
        Sink sink = null;
        BufferedSink bufferedSink = null;
        if (mdir.isDirectory()) {
            String fileName = mdir.getAbsolutePath() + "/" + FileidsProfix + fileProfix;
            File f = new File(fileName);
            if (!f.exists()) {
                try {
                    if (!f.createNewFile()) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                sink = Okio.sink(f);
                bufferedSink = Okio.buffer(sink);
                bufferedSink.writeString(content, Charset.defaultCharset());
                bufferedSink.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != bufferedSink) {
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


}
