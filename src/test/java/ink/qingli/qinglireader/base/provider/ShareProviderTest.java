/*
 * Checks the three FileProvider authorities of the manifest: each written file becomes a content
 * URI whose path segment shows which configured root matched, and a query through the content
 * resolver returns the name and size a receiving app sees. The last check shows the ad authority
 * refuses a file outside its roots.
 */
package ink.qingli.qinglireader.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;

/** X8: the file providers of the manifest share the app's files under their own authorities. */
@RunWith(AppTestRunner.class)
public class ShareProviderTest {

    private final Context context = TestSupport.context();

    /**
     * Each file's content is its own name, so its size in bytes equals the name's length; mkdirs
     * makes directories that may not exist yet, and its result is ignored since it is false for an
     * existing one.
     */
    private static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The name and size a receiving app reads of the shared file. */
    private String read(Uri uri) {
        // A null projection gets FileProvider's default columns, display name and size;
        // try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    + "/" + cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void eachAuthorityServesItsPaths() throws Exception {
        TestSupport.server();
        // the screen recording RecoderManager shares
        File video = write(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "SD1.mp4");
        Uri share = FileProvider.getUriForFile(context, "ink.qingli.qinglireader.fileProvider", video);
        assertEquals("content://ink.qingli.qinglireader.fileProvider/external_files/Movies/SD1.mp4", share.toString());
        // SD1.mp4 is seven ASCII characters, so the file holds seven bytes and the expected answer
        // is SD1.mp4/7.
        assertEquals("SD1.mp4/7", read(share));

        File card = write(context.getFilesDir(), "card.png");
        Uri box = FileProvider.getUriForFile(context, "ink.qingli.qinglireader.boxProvider", card);
        assertEquals("content://ink.qingli.qinglireader.boxProvider/files/card.png", box.toString());
        assertEquals("card.png/8", read(box));

        // the ad SDK's downloads, and only those
        File apk = write(new File(context.getCacheDir(), "com_qq_e_download"), "ad.apk");
        // A file under cache/com_qq_e_download maps to the gdt_sdk_download_path_internal root of
        // this authority.
        Uri gdt = FileProvider.getUriForFile(context, "ink.qingli.qinglireader.gdt.fileprovider", apk);
        assertEquals("content://ink.qingli.qinglireader.gdt.fileprovider/gdt_sdk_download_path_internal/ad.apk", gdt.toString());
        assertEquals("ad.apk/6", read(gdt));
        // getUriForFile throws IllegalArgumentException when no root of the authority holds the
        // file; card.png in files/ is shared by the box authority but must not be by this one.
        try {
            FileProvider.getUriForFile(context, "ink.qingli.qinglireader.gdt.fileprovider", card);
            fail("the ad provider shares no other file");
        } catch (IllegalArgumentException expected) {
            // not under its paths
        }
    }
}
