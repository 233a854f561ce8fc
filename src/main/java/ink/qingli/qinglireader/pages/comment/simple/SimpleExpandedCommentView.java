/*
 * Plain OnProcessClick implementation that turns the given text into a SpannableString built from
 * its toString(), so any spans on the input are dropped.
 */
package ink.qingli.qinglireader.pages.comment.simple;

import android.text.SpannableString;

import ink.qingli.qinglireader.components.text.ExpandedCommentView;

public class SimpleExpandedCommentView implements ExpandedCommentView.OnProcessClick {
    @Override
    public SpannableString onProcessSucc(CharSequence giveData) {
        return new SpannableString(giveData.toString());
    }
}
