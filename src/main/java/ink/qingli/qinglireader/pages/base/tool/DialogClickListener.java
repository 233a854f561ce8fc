/*
 * Routes a click on a dialog button to one of the manager's handlers, picked by an action code
 * fixed at construction. Codes 0 to 6 each pick their own handler, and any other code goes to
 * onCheckSecondClick.
 */
package ink.qingli.qinglireader.pages.base.tool;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Set by the manager's setup methods: 0/1 confirm dialog, 2/3 information, 4/5 change, 6/7
     * check.
     */
    public final int action;
    public final QingliGeneralDialogManager manager;

    public DialogClickListener(QingliGeneralDialogManager qingliGeneralDialogManager, int action) {
        this.action = action;
        this.manager = qingliGeneralDialogManager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Catches 7, the check dialog's second option, and any unknown code.
            default: {
                this.manager.onCheckSecondClick(view);
                return;
            }
            case 6: {
                this.manager.onCheckFirstClick(view);
                return;
            }
            case 5: {
                this.manager.onChangeCancelClick(view);
                return;
            }
            case 4: {
                this.manager.onChangeConfirmClick(view);
                return;
            }
            case 3: {
                this.manager.onInfomationGiveUpClick(view);
                return;
            }
            case 2: {
                this.manager.onInfomationConfirmClick(view);
                return;
            }
            case 1: {
                this.manager.onConfirmGiveUpClick(view);
                return;
            }
            // Case 0 has no body, so it leaves the switch and reaches onConfirmClick below.
            case 0: 
        }
        this.manager.onConfirmClick(view);
    }
}
