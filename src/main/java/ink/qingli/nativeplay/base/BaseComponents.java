/*
 * Base for on-screen text holders: shows a text view and splits long content into pages of
 * maxLines lines. renderContent sets the text from the current offset and posts a measuring step
 * to run after layout. That step reports either a single completion or a multi-page completion
 * through the PlayCallBack. On multi-page it advances textOffset, so the next renderContent call
 * shows the following page. hide and end reset the offset to 0.
 */
package ink.qingli.nativeplay.base;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;

public class  BaseComponents {

    /**
     * Not assigned in this class; setTextSize skips it while null.
     */
    public TextView textView;
    /**
     * Character index into the content where the current page begins; it grows by each page's
     * shown length.
     */
    public int textOffset;
    public final View itemView;
    /**
     * Lines shown per page; the text is paged once the layout has more lines than this.
     */
    public int maxLines = 3;

    public BaseComponents(View root) {
        itemView = root;
    }

    public static void renderText(BaseComponents baseComponents, PlayCallBack playCallBack, ActionControl actionControl) {

        baseComponents.renderTextLines( playCallBack, actionControl);
    }

    private void renderTextLines(PlayCallBack playCallBack, ActionControl actionControl) {
        try {
            // With no layout yet, nothing can be measured, so this path reports a single-page
            // completion and does not send the text to the order listener.
            if (textView.getLayout() == null) {
                playCallBack.setMulti(false);
                renderTextEnd(playCallBack);
                return;
            }
            // The rest fits on this page, so the full shown text goes to the order listener and
            // the order completes.
            if (textView.getLayout().getLineCount() <= maxLines) {
                playCallBack.setMulti(false);
                renderTextEnd(playCallBack);
                if (playCallBack.getOrderListener() != null) {
                    playCallBack.getOrderListener().text(textView.getText().toString());
                }
            } else {
                // End of the last visible line, relative to the shown substring. For example,
                // maxLines 3, an offset of 0 and a third line ending at 60 raise the offset to 60.
                // The next render then starts at character 60.
                int end = textView.getLayout().getLineEnd(maxLines - 1);
                textOffset += end;
                if (playCallBack.getOrderListener() != null) {
                    playCallBack.getOrderListener().text(actionControl.getContent().substring(0, textOffset));
                }
                playCallBack.setMulti(true);
                renderTextEnd(playCallBack);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the content text starting at the current offset, then measures its lines once laid out.
     */
    public final void renderContent(ActionControl actionControl, PlayCallBack playCallBack) {
        show();
        if (textOffset == 0) {
            textView.setText(actionControl.getContent());
        } else {
            // An offset past the content length leaves the previous text in place.
            if (textOffset <= actionControl.getContent().length()) {
                textView.setText(actionControl.getContent().substring(textOffset));
            }
        }

        // Posted so that it runs after the text view has laid out the new text, letting getLayout
        // return lines for it.
        textView.post(() -> renderText(BaseComponents.this, playCallBack, actionControl));
    }

    public void end() {
        textOffset = 0;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Restores full alpha, so a fade from show that is still running does not leave the view
     * partly transparent.
     */
    public void hide() {
        itemView.setAlpha(1f);
        itemView.setVisibility(View.GONE);
        end();
    }

    public void release() {

    }

    /**
     * Chooses the listener method from the multi flag set just before; multiComplete tells the
     * caller that more pages remain.
     */
    public void renderTextEnd(PlayCallBack playCallBack) {

        if (!playCallBack.isMulti()) {
            playCallBack.getOnOrderCompleteListener().onComplete(playCallBack.getIndex(), playCallBack.isVirtual());
        } else {
            playCallBack.getOnOrderCompleteListener().multiComplete(playCallBack.getIndex(), playCallBack.isVirtual());

        }
    }

    public void setTextSize(int i) {

        if (textView != null) {
            textView.setTextSize(i);
        }
    }

    /**
     * Fades in over 100 ms only when the view was not already visible, so repeated calls do not
     * restart the fade.
     */
    public void show() {
        if (itemView.getVisibility() !=View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setAlpha(0f);

            itemView
                    .animate()
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(100)
                    .start();
        }
    }
}
