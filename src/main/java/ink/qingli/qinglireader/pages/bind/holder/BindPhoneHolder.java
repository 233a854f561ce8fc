/*
 * Manages the phone-number input row. A text watcher marks the send button selected whenever the
 * text is exactly eleven digits. A click re-checks the number, then either hands it with the
 * holder's type to the PhoneInputListener or shows an error toast. The constructor's type is
 * captured by the click lambda and forwarded unchanged, so one layout can serve each of the three
 * type constants.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.bind.listener.PhoneInputListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneHolder extends BaseHolder {

    private PhoneInputListener phoneInputListener;
    private EditText mPhoneNum;
    private Button mButton;

    /**
     * Values for the constructor's type argument; this class only forwards them to the listener
     * and never compares them.
     */
    public static final int BIND_PHONE = 51312;
    public static final int VERFITY_PHONE = 51313;
    public static final int CHANGE_PHONE = 51314;

    public BindPhoneHolder(View itemView, int type) {
        super(itemView);
        mPhoneNum = (EditText) itemView.findViewById(R.id.phone_number);
        mButton = (Button) itemView.findViewById(R.id.send_verification_code_btn);
        // Selection changes only the button's look. Clicks are still handled for invalid input,
        // and handlePhoneClick shows the toast in that case.
        mPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (judgePhoneNumber(editable.toString())) {
                    mButton.setSelected(true);
                } else {
                    mButton.setSelected(false);
                }
            }
        });
        // The lambda passes itemView as the first view and the clicked button as the second.
        // handlePhoneClick uses only the first, to get a context for the toast.
        mButton.setOnClickListener(v -> forwardPhoneClick(this, type, itemView, v));
    }

    public static void forwardPhoneClick(BindPhoneHolder holder, int buttonClickedType, View v, View view) {
        holder.handlePhoneClick(buttonClickedType, v, view);
    }

    /**
     * The pattern is compiled on every call, and matches() needs the whole string to fit. So
     * "12345678901" passes, while ten or twelve digits, or any non-digit, fail.
     */
    private boolean judgePhoneNumber(String phone) {
        Pattern p = Pattern.compile("^[0-9]{11}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private void handlePhoneClick(
            int buttonClickedType,
            View view,
            View v
    ) {
        String phone = mPhoneNum.getText().toString();
        if (judgePhoneNumber(phone)) {
            // Without a listener, a valid number is silently dropped.
            if (phoneInputListener != null) {
                phoneInputListener.inputNumComplete(phone, buttonClickedType);
            }
        } else {
            Toast.makeText(
                    view.getContext().getApplicationContext(),
                    view.getContext().getString(R.string.phone_error_2),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void setPhoneInputListener(PhoneInputListener phoneInputListener) {
        this.phoneInputListener = phoneInputListener;
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

}
