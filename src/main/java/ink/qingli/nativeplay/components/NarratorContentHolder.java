/*
 * Renders narrator text with no name or avatar, through renderContent from BaseContentComponents,
 * with a 13-line limit set in the constructor and restored after each end.
 */
package ink.qingli.nativeplay.components;

import android.view.View;
import android.widget.TextView;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;

public class NarratorContentHolder extends BaseContentComponents {

    public NarratorContentHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.narrator_content);
        maxLines = 13;
    }

    /**
     * Exposes the narrator TextView assigned in the constructor.
     */
    public TextView getContent() {
        return textView;
    }

    @Override
    public void end() {
        super.end();
        maxLines = 13;
    }

    @Override
    public void release() {
        super.release();
    }

    public void render(ActionControl control, PlayCallBack callBack) {
        renderContent(control, callBack);
    }
}
