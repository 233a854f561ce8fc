/*
 * Turns a mode flag on or off behind a four-character password, both kept in the "config"
 * LocalStorge under "teenage" and "teenage_pwd". onCreate loads the stored values before building
 * the views, since initUi uses them to pick the inputs and the button label. With no saved
 * password the user types it twice; a match flips the flag and stores flag and password. With a
 * saved password one entry must equal it; a match flips and stores the flag and clears the
 * password. Either success reports the new flag to the listener and dismisses.
 */
package ink.qingli.qinglireader.pages.setting.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.setting.listener.TeenListener;

public class TeenageDialog extends AppCompatDialog {
    private EditText pwdInput;
    private EditText pwdInputConfirm;
    private TextView mConfirm;
    private View mCancel;

    private Context mContext;
    /**
     * pwd and pwdc mirror the two inputs and are refreshed on every keystroke by the watchers.
     */
    private String pwd;
    private String pwdc;
    /**
     * Empty or absent means no password is set yet, which selects the two-entry path.
     */
    private String saved;

    private TeenListener teenListener;

    private View passwordConfrim;
    /**
     * 0 means off and any other value on; setOpen turns 0 into 1 and any other value into 0.
     */
    private int isOpen;


    public TeenageDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TeenageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public TeenageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private void getSavePwd() {
        saved = LocalStorge.getInstance("config").get(mContext, "teenage_pwd");
        isOpen = LocalStorge.getInstance("config").getInt(mContext, "teenage");
    }

    private void initUi() {
        pwdInput = findViewById(R.id.verification_code);
        pwdInputConfirm = findViewById(R.id.verification_code_confirm);

        if (pwdInputConfirm != null) {
            // The parent of the confirm input is hidden as a whole, so its surrounding layout
            // disappears with it.
            passwordConfrim = (View) pwdInputConfirm.getParent();
        }

        mConfirm = findViewById(R.id.teen_confirm);
        mCancel = findViewById(R.id.teen_cancel);

        // With a password saved only the first input is needed.
        if (!TextUtils.isEmpty(saved)) {
            passwordConfrim.setVisibility(View.GONE);
        }

        // The label names the action a press will take: open when the flag is 0, close otherwise.
        if (isOpen == 0) {
            mConfirm.setText(mContext.getString(R.string.teenage_mode_open));
        } else {
            mConfirm.setText(mContext.getString(R.string.teenage_mode_close));
        }
    }

    /**
     * The button's selected state doubles as the "ready" flag that confirmClick checks. Example:
     * no saved password, pwd "1234", pwdc "12" leaves it unselected; pwdc "5678" selects it even
     * though the two differ, which confirmClick catches.
     */
    private void judegeComfirm() {
        mConfirm.setSelected(false);

        if (!TextUtils.isEmpty(saved)) {
            if (TextUtils.isEmpty(pwd)) {
                return;
            }

            // Exactly four characters; a fifth character deselects the button again.
            if (pwd.length() == 4) {
                mConfirm.setSelected(true);
            }

        } else {
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdc)) {
                return;
            }

            if (pwd.length() == 4 && pwdc.length() == 4) {
                mConfirm.setSelected(true);
            }
        }
    }

    private void initAction() {
        pwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pwd = charSequence.toString();

                judegeComfirm();
            }
        });

        pwdInputConfirm.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pwdc = charSequence.toString();

                judegeComfirm();
            }
        });

        mConfirm.setOnClickListener(v -> confirmClick(v));
        mCancel.setOnClickListener(v -> cancelClick(v));
    }

    private void confirmClick(android.view.View v) {
        // Covers both empty and wrong-length input with one message.
        if (!mConfirm.isSelected()) {
            Toast.makeText(mContext, mContext.getString(R.string.password_error_2), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(saved)) {
            if (!TextUtils.equals(pwd, pwdc)) {
                Toast.makeText(mContext, mContext.getString(R.string.password_twice_error), Toast.LENGTH_SHORT).show();
            } else {
                // setOpen runs before saveOpen so the stored and reported flag is the toggled one:
                // isOpen 0 becomes 1, is saved as 1 and passed to comfirm.
                setOpen();
                saveOpen();
                savePwd();

                if (teenListener != null) {
                    teenListener.comfirm(isOpen);
                }

                dismiss();
            }

        } else {
            if (!TextUtils.equals(pwd, saved)) {
                Toast.makeText(mContext, mContext.getString(R.string.password_error), Toast.LENGTH_SHORT).show();

            } else {
                setOpen();
                saveOpen();
                // Clearing the password means the next dialog asks for a new one twice.
                resetPwd();

                if (teenListener != null) {
                    teenListener.comfirm(isOpen);
                }

                dismiss();
            }
        }
    }

    private void cancelClick(android.view.View v) {
        dismiss();
    }

    private void resetPwd() {
        // An empty string makes TextUtils.isEmpty(saved) true on the next load.
        LocalStorge.getInstance("config").set(mContext, "teenage_pwd", "");
    }

    private void saveOpen() {
        LocalStorge.getInstance("config").setInt(mContext, "teenage", isOpen);
    }

    private void savePwd() {
        LocalStorge.getInstance("config").set(mContext, "teenage_pwd", pwd);
    }

    private void setOpen() {
        if (isOpen == 0) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teen);

        getSavePwd();

        initUi();
        initAction();
    }

    public void setTeenListener(TeenListener l) {
        teenListener = l;
    }
}
