/*
 * Binds one private letter row: the content text, the formatted time and the sender avatar, plus a
 * popup menu opened by tapping the content. Choosing the delete item opens a confirm dialog, and
 * confirming calls the listener's deleteOneLetter with the row's position. The dialog and its
 * confirm callback are built on the first delete request and reused after that. deletePos is
 * updated before each show, so the reused dialog acts on the latest position.
 */
package ink.qingli.qinglireader.pages.letter.holder;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class PrivateLetterHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mCtime, mLetterContent;
    private SimpleDraweeView mLetterAvatar;

    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    // position of the letter the reused dialog deletes
    private int deletePos;

    public PrivateLetterHolder(@NonNull View view) {
        super(view);
        mContext = view.getContext();
        mCtime = view.findViewById(R.id.private_letter_ctime);
        mLetterContent = view.findViewById(R.id.private_letter_content);
        mLetterAvatar = view.findViewById(R.id.private_letter_avatar);
    }

    private void showDelete(PrivateLetterListener privateLetterListener, int pos) {
        if(mContext == null){
            return;
        }

        // This must be set on every call, because the reused confirm callback reads this field and
        // not the pos passed on the first call.
        deletePos = pos;
        if (deleteDialogManager == null) {

            // The callback captures privateLetterListener from the first call only, so a later
            // call with a different listener still deletes through the first one.
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    privateLetterListener.deleteOneLetter(deletePos);
                }

                @Override
                public void giveUp() {
                }
            };
            deleteDialogManager =
                    new QingliGeneralDialogManager(
                            mContext,
                            mContext.getString(R.string.confirm_delete),
                            mContext.getString(R.string.delete_cant_recover),
                            mContext.getString(R.string.confirm),
                            mContext.getString(R.string.cancel),
                            deleteConfirmListener);
        }
        deleteDialogManager.dialogShow();
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void render(
            PrivateLetterData flis, final PrivateLetterListener privateLetterListener, final int pos) {

        // mContext comes from the item view in the constructor, so this guard stops rendering only
        // if that view had no context.
        if(mContext == null){
            return;
        }

        // Null content hides the whole row, but the time and avatar below are still set.
        if (flis.getContent() != null) {
            mLetterContent.setText(flis.getContent());
        } else {
            hide();
        }

        mCtime.setText(TimeFormat.timeStaticFormat(flis.getCtime()));

        // The avatar is only set when both sender_info and its avatar are non-null. Otherwise the
        // view is cleared.
        if (flis.getSender_info() != null && flis.getSender_info().getAvatar() != null) {
            mLetterAvatar.setImageURI(flis.getSender_info().getAvatar());
        } else {
            mLetterAvatar.setImageURI((String) null);
        }

        // Each bind replaces the click listener, so the menu always uses the position and listener
        // from the latest render.
        mLetterContent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenuMine(mContext, mLetterContent, pos, privateLetterListener);
                    }
                });
    }

    private void showMenuMine(
            Context context, View view, int pos, PrivateLetterListener privateLetterListener) {
        // The popup is anchored to the content view with gravity 0 and no style attribute, and is
        // themed by SpPopupMenu.
        PopupMenu mPopupMenu = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        mPopupMenu.getMenuInflater().inflate(R.menu.menu_reply, mPopupMenu.getMenu());
        mPopupMenu.show();
        // Attaching the item listener after show still works, because it is only read when an item
        // is tapped.
        mPopupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.comment_delete:
                                showDelete(privateLetterListener, pos);
                                break;
                            default:
                                break;
                        }
                        // Returning true marks every item click as handled, including items other
                        // than delete that do nothing.
                        return true;
                    }
                });
    }

    /**
     * Restores the visibility that hide sets to GONE.
     */
    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }
}
