package ink.qingli.qinglireader.components.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

/** X7: emoji text: known bracket codes become the emoji images of the package the app stored. */
@RunWith(AppTestRunner.class)
// Fresco decodes the emoji image only under the native graphics (legacy: IllegalStateException)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EmojiTextViewTest {

    private final Context context = TestSupport.context();

    private static ImageSpan[] images(EmojiTextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
    }

    /** The emoji packages come from the app's own fetch when the main screen starts. */
    @Test
    public void knownCodesShowAsImagesAndAreNotCutInHalf() {
        TestSupport.server();
        TestSupport.agreed();
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        TestSupport.waitFor("the stored emoji packages", () -> ExpandedEmojiUtils.getEmojiList(context).contains("平静"));

        EmojiTextView view = new EmojiTextView(context);
        view.setEmojiText("好[平静][无此]");
        assertEquals("好[平静][无此]", view.getText().toString());
        TestSupport.waitFor("the emoji image", () -> images(view).length == 1);
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpanStart(images(view)[0]));
        assertEquals(5, text.getSpanEnd(images(view)[0]));

        // a cut at 22 would split the code at 20..24: the text ends before it
        EmojiTextView cut = new EmojiTextView(context);
        cut.setEmojiText("一二三四五六七八九十一二三四五六七八九十[平静]之后还有很多字", 22);
        assertEquals("一二三四五六七八九十一二三四五六七八九十…", cut.getText().toString());
        // no code near the cut: a plain cut at 22
        cut.setEmojiText("一二三四五六七八九十一二三四五六七八九十一二三四五", 22);
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二…", cut.getText().toString());
    }
}
