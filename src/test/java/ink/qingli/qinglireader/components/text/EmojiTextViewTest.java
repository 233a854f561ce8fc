package ink.qingli.qinglireader.components.text;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

/** X7: emoji text: known bracket codes become the emoji images of the stored package. */
@RunWith(AppTestRunner.class)
// Fresco decodes the emoji image only under the native graphics (legacy: IllegalStateException)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EmojiTextViewTest {

    private final Context context = TestSupport.context();

    private static ImageSpan[] images(EmojiTextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
    }

    /**
     * No TestSupport.server() here: in this second sandbox it would start a second stand-in and
     * point the app's host names at it, away from the one the other tests check. The image is a
     * local file instead, which Fresco loads as it loads the server's.
     */
    @Test
    public void knownCodesShowAsImagesAndAreNotCutInHalf() throws Exception {
        File smile = new File(context.getCacheDir(), "smile.png");
        try (FileOutputStream out = new FileOutputStream(smile)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the emoji packages as EmojiPackageTask stores them after the comment emoji call
        ExpandedEmojiUtils.setEmojiList(context,
                "[{\"data\":[{\"name\":\"微笑\",\"url\":\"" + Uri.fromFile(smile) + "\"}]}]");

        EmojiTextView view = new EmojiTextView(context);
        view.setEmojiText("好[微笑][无此]");
        assertEquals("好[微笑][无此]", view.getText().toString());
        TestSupport.waitFor("the emoji image", () -> images(view).length == 1);
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpanStart(images(view)[0]));
        assertEquals(5, text.getSpanEnd(images(view)[0]));

        // a cut at 22 would split the code at 20..24: the text ends before it
        EmojiTextView cut = new EmojiTextView(context);
        cut.setEmojiText("一二三四五六七八九十一二三四五六七八九十[微笑]之后还有很多字", 22);
        assertEquals("一二三四五六七八九十一二三四五六七八九十…", cut.getText().toString());
        // no code near the cut: a plain cut at 22
        cut.setEmojiText("一二三四五六七八九十一二三四五六七八九十一二三四五", 22);
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二…", cut.getText().toString());
    }
}
