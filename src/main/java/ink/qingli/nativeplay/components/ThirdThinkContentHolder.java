/*
 * Shows a thought line. A left or right marker image is chosen by the character's location, and
 * the text then goes through the base class's renderContent into the think_content view. No name
 * is shown, and after end the line limit is set to 3.
 */
package ink.qingli.nativeplay.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;

public class ThirdThinkContentHolder extends BaseContentComponents {

    private ImageView mLeftLabel;
    private ImageView mRightLabel;

    public ThirdThinkContentHolder(@NonNull View itemView) {
        super(itemView);
        mLeftLabel = itemView.findViewById(R.id.think_left);
        mRightLabel = itemView.findViewById(R.id.think_right);
        textView = itemView.findViewById(R.id.think_content);
    }

    @Override
    public void end() {
        super.end();
        // Set after super.end(), so 3 is the value in force once end returns.
        maxLines = 3;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Only the location "right" shows the right marker; any other value, null included, shows the
     * left marker.
     */
    public void render(ActionControl actionControl, PlayCallBack callBack) {
        if (TextUtils.equals(actionControl.getCharacter_location(), "right")) {
            mRightLabel.setVisibility(View.VISIBLE);
            mLeftLabel.setVisibility(View.GONE);
        } else {
            mRightLabel.setVisibility(View.GONE);
            mLeftLabel.setVisibility(View.VISIBLE);
        }
        renderContent(actionControl, callBack);
    }
}
