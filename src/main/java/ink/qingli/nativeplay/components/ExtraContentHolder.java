/*
 * Renders a line of extra content: the label shows the name from the control's extra data when
 * present, and the text goes through renderContent from BaseContentComponents.
 */
package ink.qingli.nativeplay.components;

import android.view.View;
import android.widget.TextView;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;

public class ExtraContentHolder extends BaseContentComponents {
    private TextView mName;

    public ExtraContentHolder(View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.name_label_extra);
        textView = itemView.findViewById(R.id.extra_content);
    }

    @Override
    public void end() {
        super.end();
        // Set after super.end(), so 3 is the line limit left in place once end finishes.
        maxLines = 3;
    }

    public void render(ActionControl control, PlayCallBack callBack) {
        if (control.getExtra() != null) {
            mName.setText(control.getExtra().getName());
        }

        renderContent(control, callBack);

    }

}
