/*
 * Holds the native control row's view and binds nothing; the view goes to BaseHolder as is.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

public class TextModeNativeControlHolder extends BaseHolder {

    public TextModeNativeControlHolder(View itemView) {
        super(itemView);
    }
}
