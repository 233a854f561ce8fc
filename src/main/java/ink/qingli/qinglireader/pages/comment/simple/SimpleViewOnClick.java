/*
 * Click listener whose onClick ignores every click.
 */
package ink.qingli.qinglireader.pages.comment.simple;

import android.view.View;

public class SimpleViewOnClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
