/*
 * Shows one character card in a list, with its picture, its name and a pin icon, and offers a
 * bottom sheet of actions for that character. The constructor builds the sheet once for each
 * holder. Each render call then resets the sheet's labels, visibility and click handlers for the
 * character being bound, because holders are reused across rows. Pin and fold choices go back
 * through the TopCharacterListener, while edit and change-mod choices open other screens. Rename
 * and copy open a confirmation dialog, call PostAction, and then report the result through the
 * StreamUpdateListener as an update at a position or an inserted item.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogChangeListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.manager.CharacterManagerActivity;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.TopCharacterListener;
import ink.qingli.qinglireader.utils.scaletype.CharacterScaleType;

public class CharacterHolder extends RecyclerView.ViewHolder {
    private TextView content;
    private SimpleDraweeView cover;
    private DialogChangeListener changeNameListener;
    /**
     * Replaced on every rename, so each dialog starts from the name the character has when the
     * dialog opens.
     */
    private QingliGeneralDialogManager changeNameDialogManager;
    private DialogConfirmListener copyCharacterListener;
    /**
     * Created on the first copy request and reused after that. Its listener reads copyTarget
     * rather than a captured character.
     */
    private QingliGeneralDialogManager copyDialogManager;
    /**
     * The character the shared copy dialog acts on. It is overwritten on each copyCharacter call,
     * so the reused dialog copies the character most recently chosen in this holder.
     */
    private Character copyTarget;
    private PostAction mPostAction;
    private ImageView mTop;
    private Context mContext;
    private BottomSheetDialog mBottomSheet;
    private TextView mTopCharacter;
    private TextView mFoldCharacter;
    private View mChangeNameCharacter;
    private View mEditCharacter;
    private View mCopyCharacter;
    private View mChangeModCharacter;


    private StreamUpdateListener<Character> streamUpdateListener;
    private TopCharacterListener topCharacterListener;

    /**
     * Either listener may be null; every use of them is null-checked. The sheet view is inflated
     * without a parent and kept for the holder's lifetime, so render only has to rebind it.
     */
    public CharacterHolder(@NonNull View itemView, StreamUpdateListener<Character> updateListener, TopCharacterListener topCharacterListener) {
        super(itemView);
        this.mContext = itemView.getContext();
        this.streamUpdateListener = updateListener;
        this.topCharacterListener = topCharacterListener;
        mPostAction = new PostAction(itemView.getContext());

        cover = itemView.findViewById(R.id.image_character);
        content = itemView.findViewById(R.id.image_character_name);
        mTop = itemView.findViewById(R.id.icon_top);
        mBottomSheet = new BottomSheetDialog(itemView.getContext());
        View sheetView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_bottom_character_selector, null);
        mTopCharacter = sheetView.findViewById(R.id.top_character);
        mChangeNameCharacter = sheetView.findViewById(R.id.edit_character_name);
        mEditCharacter = sheetView.findViewById(R.id.edit_character);
        mCopyCharacter = sheetView.findViewById(R.id.clone_character);
        mChangeModCharacter = sheetView.findViewById(R.id.change_character_mod);
        mFoldCharacter = sheetView.findViewById(R.id.fold_character);
        mBottomSheet.setContentView(sheetView);
    }

    public void render(Character character, int position, String chapter_id) {
        render(character, position, chapter_id, false, false);
    }

    /**
     * isTop and isFold select which sheet options appear and what they do. The lambdas capture
     * this call's character, position and chapter_id, so a rebound holder acts on its new row and
     * not on an earlier one.
     */
    public void render(final Character character, final int position, String chapter_id, boolean isTop, boolean isFold) {
        cover.setImageURI(character.getUrl());
        cover.getHierarchy().setActualImageScaleType(new CharacterScaleType());
        // An empty or null name clears the label.
        if (!TextUtils.isEmpty(character.getName())) {
            content.setText(character.getName());
        } else {
            content.setText("");
        }
        // Example: isTop=true shows the pin icon and hides the fold option, so a pinned character
        // cannot be folded from this sheet; isTop=false hides the icon and offers fold.
        if (isTop) {
            mTop.setVisibility(View.VISIBLE);
            mFoldCharacter.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.GONE);
            mFoldCharacter.setVisibility(View.VISIBLE);
        }
        //Bind character fold click listener.
        if (!isFold) {
            mFoldCharacter.setText(itemView.getContext().getString(R.string.fold_character));
            mFoldCharacter.setOnClickListener(view -> onFoldClick(character, view));
        } else {
            mFoldCharacter.setText(itemView.getContext().getString(R.string.cancel_fold));
            mFoldCharacter.setOnClickListener(view -> onCancelFoldClick(character, view));
        }
        //Bind top click listener.
        if (!isFold) {
            // Example: isFold=true hides all five of these options and leaves only the fold
            // toggle, labelled as cancel fold. With isFold=false all five are shown, and the top
            // option either pins or unpins depending on isTop.
            mTopCharacter.setVisibility(View.VISIBLE);
            mChangeNameCharacter.setVisibility(View.VISIBLE);
            mChangeModCharacter.setVisibility(View.VISIBLE);
            mEditCharacter.setVisibility(View.VISIBLE);
            mCopyCharacter.setVisibility(View.VISIBLE);
            if (!isTop) {
                mTopCharacter.setText(itemView.getContext().getString(R.string.top_character));
                mTopCharacter.setOnClickListener(view -> onTopClick(character, view));
            } else {
                mTopCharacter.setText(itemView.getContext().getString(R.string.cancel_top));
                mTopCharacter.setOnClickListener(view -> onCancelTopClick(character, view));
            }
            // The position is kept so that a successful rename can ask the list to refresh just
            // this row.
            mChangeNameCharacter.setOnClickListener(view -> onChangeNameClick(character, position, view));
            mChangeModCharacter.setOnClickListener(view -> onChangeModClick(character, chapter_id, view));
            mEditCharacter.setOnClickListener(view -> onEditClick(character, chapter_id, view));
            mCopyCharacter.setOnClickListener(view -> onCopyClick(character, view));

        } else {
            mTopCharacter.setVisibility(View.GONE);
            mChangeNameCharacter.setVisibility(View.GONE);
            mChangeModCharacter.setVisibility(View.GONE);
            mEditCharacter.setVisibility(View.GONE);
            mCopyCharacter.setVisibility(View.GONE);
        }
        //Show bottom modal dialog.
        itemView.setOnClickListener(view -> showBottomSheet(view));
    }

    private void changeCharacter(Character character, String chapter_id) {
        SpRouter.goDollMaker(itemView.getContext(),
                character.getName(),
                character.getFactory_id(),
                character.getCharacter_id(),
                chapter_id,
                CharacterManagerActivity.GO_CHANGEDOLL);
    }

    private void goDollMakerChangeMod(Character character, String chapter_id) {
        SpRouter.goDollMakerChangeMod(itemView.getContext(),
                character, chapter_id,
                CharacterManagerActivity.GO_CHANGEDOLL);
    }

    /**
     * Each sheet handler follows the same order: it passes the character to its listener or
     * router, then closes the sheet if it is still open.
     */
    void onFoldClick(Character character, View view) {
        if (topCharacterListener != null)
            topCharacterListener.foldCharacterSucc(character);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onCancelFoldClick(Character character, View view) {
        if (topCharacterListener != null)
            topCharacterListener.cancelFoldCharacterSucc(character);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onTopClick(Character character, View view) {
        if (topCharacterListener != null)
            topCharacterListener.TopCharacterSucc(character);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onCancelTopClick(Character character, View view) {
        if (topCharacterListener != null)
            topCharacterListener.cancelTopCharacterSucc(character);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    private void onChangeNameClick(Character character, int position, View view) {
        changeName(character, position);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onChangeModClick(Character character, String chapter_id, View view) {
        goDollMakerChangeMod(character, chapter_id);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onEditClick(Character character, String chapter_id, View view) {
        changeCharacter(character, chapter_id);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    void onCopyClick(Character character, View view) {
        copyCharacter(character);
        if (mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    /**
     * Only shows the sheet. Its contents were already set by the last render call.
     */
    public void showBottomSheet(View view) {
        if (mBottomSheet != null) {
            mBottomSheet.show();
        }
    }

    /**
     * Without a context neither the dialog nor its strings can be built, so the request is
     * dropped.
     */
    private void copyCharacter(final Character character) {
        if (mContext == null) {
            return;
        }
        copyTarget = character;
        if (copyDialogManager == null) {
            copyCharacterListener = new DialogConfirmListener() {
                @Override
                public void giveUp() {
                    if (mPostAction == null) {
                        return;
                    }
                    // A successful copy is inserted into the list as a new item; a failure only
                    // shows the server's message in a toast.
                    mPostAction.copyCharacter(new ActionListener<Character>() {
                        @Override
                        public void Succ(Character data) {
                            if (streamUpdateListener != null) {
                                streamUpdateListener.insert(data);
                            }
                        }

                        @Override
                        public void Error(String errorMsg) {
                            Toast.makeText(itemView.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }, copyTarget);
                }

                @Override
                public void confirm() {

                }
            };
            copyDialogManager = new QingliGeneralDialogManager(
                    mContext,
                    mContext.getString(R.string.character_copy_title),
                    mContext.getString(R.string.character_copy_warn),
                    mContext.getString(R.string.cancel),
                    mContext.getString(R.string.confirm),
                    copyCharacterListener
            );
        }
        copyDialogManager.dialogShow();
    }

    /**
     * Builds a new listener and dialog on every call, so the previous dialog's character and
     * position are not reused.
     */
    private void changeName(final Character character, final int position) {
        if (mContext == null) {
            return;
        }
        changeNameListener = new DialogChangeListener() {
            @Override
            public void confirm(String content) {
                // Empty input is ignored and nothing is sent.
                if (!TextUtils.isEmpty(content)) {
                    if (mPostAction == null) {
                        return;
                    }
                    final String oldName = character.getName();
                    // The name is changed on the model before the request is made, so that the
                    // request carries the new name. The old value is kept so the change can be
                    // undone.
                    character.setName(content);
                    mPostAction.changeCharacterName(new ActionListener<Character>() {
                        @Override
                        public void Succ(Character data) {
                            if (streamUpdateListener != null) {
                                streamUpdateListener.update(position);
                            }
                        }

                        @Override
                        public void Error(String errorMsg) {
                            // Restores the earlier name so the model matches the server after a
                            // failed rename.
                            character.setName(oldName);
                            Toast.makeText(itemView.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }, character);
                }
            }

            @Override
            public void cancle() {

            }
        };
        // The dialog opens with the character's current name filled in.
        changeNameDialogManager = new QingliGeneralDialogManager(
                mContext,
                mContext.getString(R.string.fix_names),
                character.getName(),
                mContext.getString(R.string.please_type_character_name),
                mContext.getString(R.string.fixed),
                mContext.getString(R.string.cancel),
                changeNameListener,
                50
        );
        changeNameDialogManager.dialogShow();
    }
}
