package ink.qingli.qinglireader.pages.base.tool;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.DialogChangeListener;
import ink.qingli.qinglireader.pages.base.listener.DialogCheckListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.utils.link.UnderLintUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

/**
 * An open API create dialogs which would be used globally in the application.
 * Don't put any chunk of code which do very specific things, instead just put the logic code
 * corresponding to that component.
 * */
public class QingliGeneralDialogManager{
    /**
     * Context of where things should belongs and show in.
     * */
    private Context mContext;

    /**
     * Only set once the chosen setup method gets past its null checks. Otherwise it stays null,
     * and dialogShow, dialogDismiss and isDialogShow do nothing.
     */
    private AlertDialog dialog;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mConfirm;
    private TextView mGiveUp;
    private EditText mEditContent;

    private String title;
    private String message;
    private String hint;
    private String confirm;
    private String giveUp;
    /**
     * Zero unless the maxLength constructor is used. Zero or negative means no length filter.
     */
    private int maxLength;

    private DialogConfirmListener dialogConfirmListener;
    private DialogChangeListener dialogChangeListener;
    private DialogCheckListener dialogCheckListener;

    /**
     * Adjust the size of a message TextView to comfortable height.
     * @param TextView - the view wanted to adjust size in.
     * @param message - the message TextView.
     * */
    private void heightFix(View TextView, TextView message){
        // Posted so it runs after layout, when getMeasuredHeight holds the real text height
        // instead of 0.
        message.post(() -> {
            ScrollView scrollView = TextView.findViewById(R.id.scroll_bar);
            // Full width, and height capped at 300dp. For example, at density 2 the cap is
            // 600px, so an 800px message scrolls inside a 600px box while a 400px one keeps 400px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    message.getMeasuredHeight() < UIUtils.dip2px(300, TextView.getContext())?
                            message.getMeasuredHeight():UIUtils.dip2px(300, TextView.getContext()));
            // Margins are 16dp on the left, top and right and 24dp on the bottom, applied on top
            // of the capped height.
            layoutParams.setMargins(UIUtils.dip2px(16, TextView.getContext()),
                    UIUtils.dip2px(16, TextView.getContext()),
                    UIUtils.dip2px(16, TextView.getContext()),
                    UIUtils.dip2px(24, TextView.getContext()));
            scrollView.setLayoutParams(layoutParams);
        });
    }


    /**
     * Dialog for show additional information.
     * @param context - Context.
     * @param title - Title.
     * @param message - Message.
     * @param confirm - Text of button which indicate for confirm.
     * @param giveUp - Text of button which indicate for give up.
     * @param dialogConfirmListener - Confirm listener.
     * @param cancelable - Whether the dialog can be cancelled.
     * */
    public QingliGeneralDialogManager( Context context, String title, String message,
                                       String confirm, String giveUp,
                                       DialogConfirmListener dialogConfirmListener, boolean cancelable){
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.confirm = confirm;
        this.giveUp = giveUp;

        this.dialogConfirmListener = dialogConfirmListener;

        // The cancelable flag only takes effect here. The other dialog types keep the builder's
        // default.
        setInfomationDialog(cancelable);
    }

    /**
     * Dialog for show additional information.
     * */
    private void setInfomationDialog(boolean cancelable){
        // With no context or listener, nothing is built and the dialog stays null.
        if(mContext == null) return;
        if(dialogConfirmListener == null) return;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_general_infomation, null);
        mTitle = view.findViewById(R.id.dialog_title);
        mMessage = view.findViewById(R.id.dialog_message);
        mConfirm = view.findViewById(R.id.confirm);
        mGiveUp = view.findViewById(R.id.give_up);

        if (!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)){
            // The message is read as HTML, then copied into a SpannableString so the link spans
            // can be restyled.
            Spanned spanned = Html.fromHtml(message);
            SpannableString spannableString = new SpannableString(spanned);
            // Without LinkMovementMethod, links in the message render but do not respond to taps.
            mMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mMessage.setText(UnderLintUtil.DisUnderLine(mContext, spannableString));
            heightFix(view, mMessage);
        }

        if (!TextUtils.isEmpty(confirm)){
            mConfirm.setText(confirm);
        }

        // Unlike the other types, an empty give-up text hides that button entirely, leaving a
        // single-button dialog.
        if (!TextUtils.isEmpty(giveUp)){
            mGiveUp.setText(giveUp);
            mGiveUp.setVisibility(View.VISIBLE);
        }else{
            mGiveUp.setVisibility(View.GONE);
        }

        dialog = new AlertDialog.Builder(mContext, R.style.QingliDialog).setView(view).setCancelable(cancelable).create();

        // Action codes 2 and 3 must match the cases in DialogClickListener. Listeners are attached
        // only after the dialog exists, so the click handlers never see a null dialog.
        mConfirm.setOnClickListener(new DialogClickListener(this, 2));
        mGiveUp.setOnClickListener(new DialogClickListener(this, 3));
    }

    /**
     * OnClickListener for the confirm button, wrap the action method.
     * */
    void onInfomationConfirmClick(View view){
        // The dialog closes before the listener runs, so the callback sees it already dismissed.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogConfirmListener.confirm();
    }

    /**
     * OnClickListener for the give up button, wrap the action method.
     * */
    void onInfomationGiveUpClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogConfirmListener.giveUp();
    }

    /**
     * Dialog for show confirm-giveup.
     * @param context - Context.
     * @param title - Title.
     * @param message - Message.
     * @param confirm - Text of button which indicate for confirm.
     * @param giveUp - Text of button which indicate for give up.
     * @param dialogConfirmListener - Confirm listener.
     * */
    public QingliGeneralDialogManager( Context context, String title, String message,
                                       String confirm, String giveUp, DialogConfirmListener dialogConfirmListener){
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.confirm = confirm;
        this.giveUp = giveUp;

        this.dialogConfirmListener = dialogConfirmListener;

        setConfirmDialog();
    }

    /**
     * Dialog for show standard dialog.
     * */
    private void setConfirmDialog(){
        if(mContext == null) return;
        if(dialogConfirmListener == null) return;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_general_confirm, null);
        mTitle = view.findViewById(R.id.dialog_title);
        mMessage = view.findViewById(R.id.dialog_message);
        mConfirm = view.findViewById(R.id.confirm);
        mGiveUp = view.findViewById(R.id.give_up);

        if (!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)){
            mMessage.setText(Html.fromHtml(message));
            heightFix(view, mMessage);
        }

        if (!TextUtils.isEmpty(confirm)){
            mConfirm.setText(confirm);
        }

        // An empty give-up text keeps the layout's default label. It does not hide the button.
        if (!TextUtils.isEmpty(giveUp)){
            mGiveUp.setText(giveUp);
        }

        dialog = new AlertDialog.Builder(mContext, R.style.QingliDialog).setView(view).create();

        mConfirm.setOnClickListener(new DialogClickListener(this, 0));
        mGiveUp.setOnClickListener(new DialogClickListener(this, 1));
    }

    /**
     * OnClickListener for the confirm button, wrap the action method.
     * */
    void onConfirmClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogConfirmListener.confirm();
    }

    /**
     * OnClickListener for the give up button, wrap the action method.
     * */
    void onConfirmGiveUpClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogConfirmListener.giveUp();
    }


    /**
     * Dialog for send change-cancel.
     * @param context - Context.
     * @param title - Title.
     * @param message - Message.
     * @param hint - hint of EditText.
     * @param confirm - Text of button which indicate for confirm.
     * @param giveUp - Text of button which indicate for give up.
     * @param dialogChangeListener - Change listener.
     * */
    public QingliGeneralDialogManager(Context context, String title, String message,
                                      String hint, String confirm, String giveUp,
                                      DialogChangeListener dialogChangeListener){
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.confirm = confirm;
        this.giveUp = giveUp;

        this.dialogChangeListener = dialogChangeListener;

        setChangeDialog();
    }

    /**
     * Dialog for send change-cancel.
     * @param context - Context.
     * @param title - Title.
     * @param message - Message.
     * @param hint - hint of EditText.
     * @param confirm - Text of button which indicate for confirm.
     * @param giveUp - Text of button which indicate for give up.
     * @param dialogChangeListener - Change listener.
     * @param maxLength Max length of the EditText.
     * */
    public QingliGeneralDialogManager(Context context, String title, String message,
                                      String hint, String confirm, String giveUp,
                                      DialogChangeListener dialogChangeListener, int maxLength){
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.confirm = confirm;
        this.giveUp = giveUp;

        this.dialogChangeListener = dialogChangeListener;
        this.maxLength = maxLength;

        setChangeDialog();
    }

    /**
     * Dialog for send change-cancel.
     * */
    private void setChangeDialog(){
        // Any string fields are stored before this check, but with no context or listener no view
        // is created.
        if(mContext == null) return;
        if(dialogChangeListener == null) return;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_general_change_content, null);
        mTitle = view.findViewById(R.id.dialog_title);
        mEditContent = view.findViewById(R.id.dialog_edit_content);
        mConfirm = view.findViewById(R.id.confirm);
        mGiveUp = view.findViewById(R.id.give_up);

        // setFilters replaces any filters the layout set. It runs before the prefill below, so a
        // longer message is cut to maxLength.
        if(maxLength > 0){
            mEditContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        // The watcher is added before setText so a prefilled message already marks confirm as
        // selected. Selected means the text is not empty.
        mEditContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    mConfirm.setSelected(true);
                }else{
                    mConfirm.setSelected(false);
                }
            }
        });

        if (!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)){
            // In this dialog the message is the editable starting text, not a separate label.
            mEditContent.setText(message);
            mEditContent.requestFocus();
        }

        if (!TextUtils.isEmpty(hint)){
            mEditContent.setHint(hint);
        }

        if (!TextUtils.isEmpty(confirm)){
            mConfirm.setText(confirm);
        }

        if (!TextUtils.isEmpty(giveUp)){
            mGiveUp.setText(giveUp);
        }

        dialog = new AlertDialog.Builder(mContext, R.style.QingliDialog).setView(view).create();

        // Action codes 4 and 5 must match the cases in DialogClickListener.
        mConfirm.setOnClickListener(new DialogClickListener(this, 4));
        mGiveUp.setOnClickListener(new DialogClickListener(this, 5));
    }

    /**
     * OnClickListener for the confirm button, wrap the action method.
     * */
    void onChangeConfirmClick(View view){
        // Taps are ignored while the text is empty. Whitespace-only text still counts as
        // non-empty, so after trim the listener can receive an empty string.
        if(mConfirm.isSelected()){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            // The dialog closes before the trimmed text is handed to the listener.
            dialogChangeListener.confirm(mEditContent.getText().toString().trim());
        }
    }

    /**
     * OnClickListener for the give up button, wrap the action method.
     * */
    void onChangeCancelClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogChangeListener.cancle();
    }


    /**
     * Dialog for send two check container.
     * @param context - Context.
     * @param confirm - Text of option button which indicate for confirm.
     * @param giveUp - Text of option button which indicate for give up.
     * @param dialogCheckListener - Check listener.
     * */
    public QingliGeneralDialogManager(Context context, String confirm, String giveUp,
                                      DialogCheckListener dialogCheckListener){
        this.mContext = context;
        this.confirm = confirm;
        this.giveUp = giveUp;

        this.dialogCheckListener = dialogCheckListener;

        setCheckListener();
    }

    /**
     * Dialog for send two check container.
     * */
    private void setCheckListener(){
        if(mContext == null) return;
        if(dialogCheckListener == null) return;

        // This layout has no title or message. It only has the two option views, reusing mConfirm
        // and mGiveUp.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_general_check, null);
        mConfirm = view.findViewById(R.id.dialog_option_1);
        mGiveUp = view.findViewById(R.id.dialog_option_2);

        if (!TextUtils.isEmpty(confirm)){
            mConfirm.setText(confirm);
        }

        if (!TextUtils.isEmpty(giveUp)){
            mGiveUp.setText(giveUp);
        }

        dialog = new AlertDialog.Builder(mContext, R.style.QingliDialog).setView(view).create();

        // Codes 6 and 7. Code 7 reaches onCheckSecondClick through the default branch of
        // DialogClickListener.
        mConfirm.setOnClickListener(new DialogClickListener(this, 6));
        mGiveUp.setOnClickListener(new DialogClickListener(this, 7));
    }

    /**
     * OnClickListener for the confirm button. Wrap the action method.
     * */
    void onCheckFirstClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogCheckListener.checkFirstOption();
    }

    /**
     * OnClickListener for the give up button. Wrap the action method.
     * */
    void onCheckSecondClick(View view){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        dialogCheckListener.checkSecondOption();
    }

    /**
     * Dismiss the dialog if it has been created.
     * */
    public void dialogDismiss(){
        // The null check covers setups that returned early because of a missing context or
        // listener.
        if (dialog == null) return;
        dialog.dismiss();
    }

    /**
     * Show the dialog if it has been created.
     * */
    public void dialogShow(){
        if (dialog == null) return;
        dialog.show();
    }

    /**
     * @return Whether the dialog is showing at the foreground of user interface.
     * */
    public boolean isDialogShow(){
        if (dialog == null) return false;
        return dialog.isShowing();
    }
}
