/*
 * Binds one character card into an item view and exposes its share, import and delete handlers.
 * render fills the images, names and intro, then installs click listeners whose kind depends on
 * select mode. A delete runs from onMoreClick through showMenuDelete, MenuItemClickDispatcher,
 * handleDeleteMenuItem and showDelete, and ends in CharacterCardControlListener.delete. The
 * position carried along that path is the clist index the adapter passes, not the adapter
 * position.
 */
package ink.qingli.qinglireader.pages.charactercard.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ValueClickRouter;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.components.indicator.ArgsClickListener;
import ink.qingli.qinglireader.components.indicator.IndexedClickListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardBlurScaleType;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardScaleType;

public class CharacterCardItemHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private FrameLayout mContainer;
    private SimpleDraweeView mCharacterImage;
    private SimpleDraweeView mCharacterImageBlur;
    private TextView mCharacterName;
    private TextView mCharacterIntro;
    private TextView mCardName;
    private ImageView mMore;

    private DialogConfirmListener deleteConfirmListener;
    private QingliGeneralDialogManager deleteDialogManager;
    private CharacterCardControlListener deleteControlListener;
    /**
     * Holds the position and listener for the pending delete; each showDelete call overwrites
     * them, and they are read only when the dialog is confirmed.
     */
    private int deletePosition;

    public CharacterCardItemHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mContainer = itemView.findViewById(R.id.character_image_container);
        mCharacterImage = itemView.findViewById(R.id.character_image);
        mCharacterImageBlur = itemView.findViewById(R.id.character_image_blur);
        mCharacterName = itemView.findViewById(R.id.character_name);
        mCharacterIntro = itemView.findViewById(R.id.character_intro);
        mCardName = itemView.findViewById(R.id.card_name);
        mMore = itemView.findViewById(R.id.card_more);

    }

    public void render(CharacterCard character, CharacterCardControlListener controlListener, int position, boolean mode_select) {
        // A null card or null context leaves the whole view unchanged.
        if (character == null || mContext == null) {
            return;
        }
        // The sharp image and its blurred copy load the same URL, each with its own scale type;
        // without a URL neither view is touched, and both keep any earlier image.
        if (character.getCharacter_data() != null && !TextUtils.isEmpty(character.getCharacter_data().getUrl())) {
            mCharacterImage.setImageURI(character.getCharacter_data().getUrl());
            mCharacterImage.getHierarchy().setActualImageScaleType(new CharacterCardScaleType(mContext, character, 0.6f));

            mCharacterImageBlur.setImageURI(character.getCharacter_data().getUrl());
            mCharacterImageBlur.getHierarchy().setActualImageScaleType(new CharacterCardBlurScaleType(mContext, character, 0.6f));
        }
        if (!TextUtils.isEmpty(character.getName())) {
            // The name goes to two views: mCharacterName through SetTextUserFontText, and
            // mCardName as plain text.
            SetTextUserFontText.setText(mContext, mCharacterName, character.getName(), 13);
            mCardName.setText(character.getName());
        }
        if (!TextUtils.isEmpty(character.getIntro())) {
            mCharacterIntro.setVisibility(View.VISIBLE);
            mCharacterIntro.setText(character.getIntro());
        } else {
            mCharacterIntro.setVisibility(View.GONE);
        }
        // In select mode, the whole item reports its position to controlListener through
        // IndexedClickListener and the more button is hidden; otherwise the more button and the
        // item each get their own listener.
        if (mode_select) {
            mMore.setVisibility(View.GONE);
            itemView.setOnClickListener(new IndexedClickListener(position, 1, controlListener));
        } else {
            mMore.setOnClickListener(new ArgsClickListener(this, position, controlListener, 2));
            itemView.setOnClickListener(new ValueClickRouter(6, this, character));
        }
    }

    // Entry points used by the click listener classes
    public static boolean dispatchDeleteMenuItem(CharacterCardItemHolder holder, CharacterCardControlListener controlListener, int position, MenuItem menuItem) {
        return holder.handleDeleteMenuItem(controlListener, position, menuItem);
    }

    public static void dispatchShareClick(CharacterCardItemHolder holder, CharacterCard character, View v) {
        holder.shareCard(character, v);
    }

    public static void dispatchMoreClick(CharacterCardItemHolder holder, int position, CharacterCardControlListener controlListener, View v) {
        holder.onMoreClick(position, controlListener, v);
    }

    public static void onImportClick(CharacterCardControlListener controlListener, int position, View v) {
        // With no listener, the import click is ignored.
        if (controlListener == null) {
            return;
        }
        controlListener.importCharacter(position);
    }

    private void onMoreClick(int position, CharacterCardControlListener controlListener, View v) {
        if (mContext == null) {
            return;
        }
        // The popup anchors to mContainer, not to the clicked view v.
        showMenuDelete(mContext, mContainer, position, controlListener);
    }

    private void shareCard(CharacterCard character, View v) {
        if (mContext == null) {
            return;
        }
        SpRouter.goCharacterCardShare(mContext, character);
    }

    private boolean handleDeleteMenuItem(CharacterCardControlListener controlListener, int position, MenuItem menuItem) {
        // Only the delete item acts, and any other item is still reported as handled.
        if (menuItem.getItemId() == R.id.delete_btn) {
            if (controlListener != null) {
                showDelete(controlListener, position);
            }
        }
        // Returning true tells PopupMenu that the click was consumed.
        return true;
    }

    // 删除弹窗
    private void showDelete(CharacterCardControlListener controlListener, int position) {
        if (mContext == null) {
            return;
        }
        // The dialog is built once per holder. Later calls reuse it, and confirming deletes the
        // position and listener passed on the latest call.
        deleteControlListener = controlListener;
        deletePosition = position;
        if (deleteDialogManager == null) {
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Reads the fields at confirm time, so a later showDelete on a recycled holder
                    // changes which position gets deleted.
                    deleteControlListener.delete(deletePosition);
                }

                @Override
                public void giveUp() {

                }
            };
            // The titles and button labels are read from resources once, when the dialog is first
            // built.
            deleteDialogManager = new QingliGeneralDialogManager(
                    mContext,
                    mContext.getString(R.string.confirm_delete),
                    mContext.getString(R.string.delete_cant_recover),
                    mContext.getString(R.string.confirm),
                    mContext.getString(R.string.cancel),
                    deleteConfirmListener
            );
        }
        deleteDialogManager.dialogShow();
    }

    // 菜单
    private void showMenuDelete(Context context, View v, int position, CharacterCardControlListener controlListener) {
        // Zero gravity and zero style attribute, with SpPopupMenu supplying the look.
        PopupMenu popupMenu = new PopupMenu(context, v, 0, 0, R.style.SpPopupMenu);
        popupMenu.getMenuInflater().inflate(R.menu.menu_delete_only, popupMenu.getMenu());
        popupMenu.show();

        // Setting the listener after show still works, because clicks arrive later on the UI
        // thread; each popup gets a new dispatcher holding the position from the moment it opened.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickDispatcher(this, controlListener, position));
    }
}
