/*
 * Shows a dialogue line with the speaker's name label on the left or the right, depending on the
 * character's location. The label is filled and tinted here; the text itself goes through the base
 * class's renderContent into the default_content view. After end, the line limit is set to 3.
 */
package ink.qingli.nativeplay.components;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.utils.IdColorGenerate;

public class ThirdContentHolder extends BaseContentComponents {

    private TextView mLeftLabel;
    private TextView mRightLabel;

    public ThirdContentHolder(@NonNull View itemView) {
        super(itemView);
        mLeftLabel = itemView.findViewById(R.id.name_label_left);
        mRightLabel = itemView.findViewById(R.id.name_label_right);
        // Assigns the base class's textView field, so the base content code writes into this view.
        textView = itemView.findViewById(R.id.default_content);
    }

    @Override
    public void end() {
        super.end();
        // Assigned after super.end(), so this value is the one in force once end returns.
        maxLines = 3;
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * Only the location "right" shows the right label; any other value, null included, shows the
     * left one. The visible label gets the character's name through the name_format string. Its
     * background is tinted by multiplying it with the color resource that IdColorGenerate picks
     * for the character id.
     */
    public void render(ActionControl actionControl, PlayCallBack callBack) {
        if (TextUtils.equals(actionControl.getCharacter_location(), "right")) {
            mRightLabel.setVisibility(View.VISIBLE);
            mLeftLabel.setVisibility(View.GONE);
            mRightLabel.setText(String.format(itemView.getContext().getString(R.string.name_format), actionControl.getCharacter().getName()));
            mRightLabel.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), IdColorGenerate.getColorIdById(actionControl.getCharacter().getCharacter_id())), PorterDuff.Mode.MULTIPLY);

        } else {
            mRightLabel.setVisibility(View.GONE);
            mLeftLabel.setVisibility(View.VISIBLE);
            mLeftLabel.setText(String.format(itemView.getContext().getString(R.string.name_format), actionControl.getCharacter().getName()));
            mLeftLabel.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), IdColorGenerate.getColorIdById(actionControl.getCharacter().getCharacter_id())), PorterDuff.Mode.MULTIPLY);
        }
        renderContent(actionControl, callBack);
    }
}
