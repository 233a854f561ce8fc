/*
 * Binds one private-letter conversation to a list row and handles two gestures: a tap opens the
 * conversation, and a long press starts deletion. Deletion passes through two dialogs, a bottom
 * sheet with a delete option and then a confirm dialog. Confirming hides the sheet and asks the
 * PrivateLetterListener given to render to delete the letter at the index also given to render.
 * Both dialogs and their callbacks are built lazily once per holder and then reused. For that
 * reason they read the listener and index from fields that each long press overwrites, instead of
 * capturing them.
 */
package ink.qingli.qinglireader.pages.message.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.api.constances.MessageContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class PrivateLetterMessageHolder extends RecyclerView.ViewHolder{
    private Context mContext;
    private SimpleDraweeView mLetterAvatar;
    private TextView mLetterName, mLetterContent, mLetterTime, mLetterNew;
    private User user;

    // delete
    private BottomSheetDialog deleteBottomSheetDialog;
    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    private TextView deleteLetter;
    private PrivateLetterListener deleteListener;
    /**
     * Target of the latest long press. The cached dialog callbacks read these, so a recycled
     * holder deletes its current row, not the row bound when the dialogs were first built.
     */
    private int deleteIndex;

    public PrivateLetterMessageHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        user = SessionStore.getInstance().getSession(mContext);
        mLetterAvatar = itemView.findViewById(R.id.letter_avatar);
        mLetterName = itemView.findViewById(R.id.letter_name);
        mLetterContent = itemView.findViewById(R.id.letter_des);
        mLetterTime = itemView.findViewById(R.id.letter_time);
        mLetterNew = itemView.findViewById(R.id.letter_new);
    }

    /**
     * i is the position supplied by the caller and is captured by the long-press listener, so the
     * index is the one from bind time. An is_read of 0 shows the unread badge; any other value
     * hides it.
     */
    public void render(PrivateLetterData privateLetterData, PrivateLetterListener privateLetterListener, int i){
        if(privateLetterData.getSender_info() != null){
            mLetterAvatar.setImageURI(privateLetterData.getSender_info().getAvatar());
            mLetterName.setText(privateLetterData.getSender_info().getUser_name());
        }
        if(privateLetterData.getContent() != null){
            mLetterContent.setText(privateLetterData.getContent());
        }
        if(privateLetterData.getIs_read() == 0){
            mLetterNew.setVisibility(View.VISIBLE);
        } else {
            mLetterNew.setVisibility(View.GONE);
        }
        mLetterTime.setText(TimeFormat.timeMonthFormat(privateLetterData.getCtime()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden on the row at once. Navigation happens only when both the
                // sender and the sender info are present, and it passes the PRIVATE_LETTER_CHANGED
                // constant along.
                mLetterNew.setVisibility(View.GONE);
                if(privateLetterData.getSender() != null && privateLetterData.getSender_info() != null){
                    SpRouter.goPrivateLetterDetail(mContext, privateLetterData.getSender(), privateLetterData.getSender_info().getUser_name(), MessageContances.PRIVATE_LETTER_CHANGED);
                }
            }
        });

//        删除，通过listener按位置删除
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteLetterDialog(privateLetterListener, i);
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the conversation.
                return true;
            }
        });
    }

    // delete
    private void deleteLetterDialog(PrivateLetterListener privateLetterListener, int index){
        // Without a context neither dialog can be built, so the long press does nothing.
        if(mContext == null){
            return;
        }
        deleteListener = privateLetterListener;
        deleteIndex = index;
        // The sheet is inflated and built only on the first long press; later presses just update
        // the fields above and show the same sheet again.
        if(deleteBottomSheetDialog == null){
            View outView = LayoutInflater.from(mContext).inflate(ink.qingli.qinglireader.R.layout.components_message_letter_delete_select, null);
            deleteLetter = outView.findViewById(R.id.delete_letter);

            deleteBottomSheetDialog = new BottomSheetDialog(mContext, R.style.AppBottomSheetDialogTheme);
            deleteBottomSheetDialog.setContentView(outView);
            deleteBottomSheetDialog.setCancelable(true);

            // Reads deleteListener and deleteIndex at click time rather than at build time, so it
            // always targets the latest long press.
            deleteLetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delete
                    showDelete(deleteListener, deleteIndex);
                }
            });
        }
        deleteBottomSheetDialog.show();
    }

    private void showDelete(PrivateLetterListener privateLetterListener, int index){
        if(mContext == null){
            return;
        }
        // The confirm dialog and its listener are also created once, so their callbacks use the
        // fields rather than this method's arguments.
        if(deleteDialogManager == null){
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // The sheet is hidden whichever way the dialog closes; only confirm asks the
                    // listener to remove the letter at deleteIndex.
                    deleteBottomSheetDialog.hide();
                    deleteListener.deleteOneLetter(deleteIndex);
                }

                @Override
                public void giveUp() {
                    deleteBottomSheetDialog.hide();
                }
            };
            deleteDialogManager = new QingliGeneralDialogManager(mContext,
                    mContext.getString(ink.qingli.qinglireader.R.string.confirm_delete),
                    mContext.getString(R.string.delete_cant_recover),
                    mContext.getString(ink.qingli.qinglireader.R.string.confirm),
                    mContext.getString(ink.qingli.qinglireader.R.string.cancel),
                    deleteConfirmListener);

        }
        deleteDialogManager.dialogShow();
    }



}
