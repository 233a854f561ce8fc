/*
 * Binds one item of a post being written, a Stream, to a list row, and turns taps on that row into
 * edits of the Stream, which are reported to a StreamUpdateListener by position. render,
 * renderNarrator and renderExtra fill the row for each kind of item, and each ends by calling
 * showEdit, setEditClick and setPopUpClick. The row then shows either an EditText with confirm and
 * cancel marks or a read-only TextView, and taps open popups. Those popups pick a character, a
 * perspective and behavior or an emoji, or offer edit, insert, move, delete, preview and extra
 * actions. setData must run before rendering: without it popups list no characters or emojis and
 * no change is reported.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Extra;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.ParcelableUtils;
import ink.qingli.qinglireader.pages.post.listener.PreviewListener;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.WordCountChangeListener;
import ink.qingli.qinglireader.utils.color.IdColorGenerate;
import ink.qingli.qinglireader.utils.format.MeasureText;
import ink.qingli.qinglireader.utils.ui.CircleShapeUtils;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

import java.util.List;

/**
 * Holds one row. The view lookups are fixed at construction, but the stream and position arrive
 * with each render call and are captured by the click lambdas. So every listener is rebound each
 * time the row shows another item.
 */
public class ArticleItemHolder extends RecyclerView.ViewHolder {

    /**
     * Tapping this container opens the item popup, but only while the item is not being edited.
     */
    private View mContainer;
    private TextView mName;
    private TextView mBehavior;
    private SimpleDraweeView mEmoji;
    /**
     * Editable text of the item. editItem, cancelEditItem and confirmEditItem all read whatever
     * text it holds at the moment of the tap, not the stored content.
     */
    EditText mContent;
    /**
     * Holds the confirm and cancel marks; it is visible only in edit mode.
     */
    private LinearLayout mEdit;
    private View mCancel;
    private View mConfirm;
    /**
     * Read-only copy of the content, shown in place of mContent when the item is not being edited.
     */
    private TextView mContentTv;

    /**
     * Set only through setData. While it is null, every edit still changes the Stream object, but
     * no update, insert, delete or swap is reported.
     */
    private StreamUpdateListener<Stream> streamUpdateListener;
    private SoftKeyboardListener softKeyboardListener;
    /**
     * Receives word counts keyed by stream UUID: from showEdit and confirmEditItem, and 0 from
     * deleteStream.
     */
    private WordCountChangeListener wordCountChangeListener;
    PreviewListener previewListener;
    /**
     * Characters offered in the character popup. When it is null the popup shows no tags.
     */
    private List<ink.qingli.qinglireader.api.bean.character.Character> clist;
    /**
     * Emojis offered in the item popup. render also searches them for the icon that matches the
     * character's emoji type id.
     */
    private List<Emoji> emojis;

    /**
     * Handles a tap on a character tag in the open character popup. It restyles the tags, then
     * writes the pick into the item's character and refreshes the behavior row in place. Tapping
     * the tag that is already selected does nothing. The stream's content data is used without a
     * null check, so it must exist.
     */
    void characterClick(View v, ViewGroup fl, View name, View dot, ink.qingli.qinglireader.api.bean.character.Character character, Stream stream, View characterSplit, View behaviorContainer, int position) {
        if (v.isSelected()) {
            return;
        }

        if (fl == null) {
            return;
        }

        // Every tag is reset to gray first and the tapped one is styled afterwards, so only the
        // tapped tag ends up looking selected.
        for (int i = 0; i < fl.getChildCount(); i++) {
            View child = fl.getChildAt(i);
            View childText = child.findViewById(R.id.character_tag);
            View childDot = child.findViewById(R.id.character_top);
            child.setSelected(false);
            ((TextView) childText).setBackgroundResource(R.drawable.shape_gray_12_radius);
            childDot.setBackgroundResource(R.drawable.layer_gray_dot);
        }

        v.setSelected(true);

        RectangleShapeUtils.drawRoundedRectAngleBackground(
                UIUtils.dip2px(12, itemView.getContext()),
                itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById(character.getCharacter_id())),
                name);

        dot.setBackgroundResource(R.drawable.layer_red_dot);

        // Character id "0" is treated as the narrator, and any other id makes the item a character
        // line. judgeBehaviorEmpty then uses this type to hide or show the behavior row.
        if (TextUtils.equals(character.getCharacter_id(), "0")) {
            stream.getContent_data().setContent_type("narrator");
        } else {
            stream.getContent_data().setContent_type("character");
        }

        ink.qingli.qinglireader.api.bean.character.Character newCharacter =
                stream.getContent_data().getCharacter();
        // When the item already has a character, that object is updated in place. Id and name
        // always follow the pick, while emoji type and url only fill blanks, so an emoji chosen
        // before the switch is kept.
        if (newCharacter != null) {
            newCharacter.setCharacter_id(character.getCharacter_id());
            newCharacter.setName(character.getName());

            if (TextUtils.isEmpty(newCharacter.getEmoji_type_id())) {
                newCharacter.setEmoji_type_id(character.getEmoji_type_id());
            }

            // A blank perspective or behavior is taken from the picked character. A value already
            // set is reset to "third" and "speak" unless the pick is the narrator. Example:
            // switching a line set to first person and think over to another character leaves it
            // at third and speak.
            if (TextUtils.isEmpty(newCharacter.getPerspective())) {
                newCharacter.setPerspective(character.getPerspective());
            } else {
                if (!TextUtils.equals(character.getCharacter_id(), "0")) {
                    newCharacter.setPerspective("third");
                }
            }

            if (TextUtils.isEmpty(newCharacter.getBehavior())) {
                newCharacter.setBehavior(character.getBehavior());
            } else {
                if (!TextUtils.equals(character.getCharacter_id(), "0")) {
                    newCharacter.setBehavior("speak");
                }
            }

            if (TextUtils.isEmpty(newCharacter.getUrl())) {
                newCharacter.setUrl(character.getUrl());
            }
        } else {
            // When the item has no character yet, it stores the result of ParcelableUtils.copy on
            // the picked character. Non-narrator picks start as third person speaking.
            newCharacter = (ink.qingli.qinglireader.api.bean.character.Character) ParcelableUtils.copy(character);
            if (!TextUtils.equals(character.getCharacter_id(), "0")) {
                newCharacter.setBehavior("speak");
                newCharacter.setPerspective("third");
            }
            stream.getContent_data().setCharacter(newCharacter);
        }

        // The content type may just have changed between narrator and character, so the behavior
        // row's visibility is updated while the popup is still open.
        judgeBehaviorEmpty(stream.getContent_data(), characterSplit, behaviorContainer);

        if (streamUpdateListener != null) {
            streamUpdateListener.update(position);
        }
    }

    /**
     * Hides the behavior split and row for narrator items and shows them for every other content
     * type, extra included. A null content_data leaves both views as they were.
     */
    private void judgeBehaviorEmpty(ContentData content_data, View characterSplit, View behaviorContainer) {
        if (content_data == null) {
            return;
        }

        if (TextUtils.equals(content_data.getContent_type(), "narrator")) {
            characterSplit.setVisibility(View.GONE);
            behaviorContainer.setVisibility(View.GONE);
        } else {
            characterSplit.setVisibility(View.VISIBLE);
            behaviorContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a perspective and behavior picked from the behavior row to the item's character. A
     * tap on the selected tag, or a null behavior, returns early. At the toggle the tapped tag is
     * known to be unselected, so after every tag is cleared it ends up as the only selected one.
     */
    private void behaviorClick(FlowLayout behaviorContainer, View child, ContentData content_data, String perspective, String behavior, int position) {
        if (child.isSelected()) {
            return;
        }

        if (behavior == null) {
            return;
        }

        for (int j = 0; j < behaviorContainer.getChildCount(); j++) {
            View behavior_tag = behaviorContainer.getChildAt(j);
            behavior_tag.setSelected(false);
        }

        child.setSelected(!child.isSelected());

        // Without a character nothing is stored, but the listener is still asked to update the
        // row.
        ink.qingli.qinglireader.api.bean.character.Character character = content_data.getCharacter();
        if (character != null) {
            character.setPerspective(perspective);
            character.setBehavior(behavior);
        }
        if (streamUpdateListener != null) {
            streamUpdateListener.update(position);
        }
    }

    /**
     * Stores the tapped emoji's type id on the item's character and clears the selection on every
     * other emoji view. A tap on the emoji already selected, or a null container, does nothing.
     * Without a character the id is dropped, yet the row is still updated. Content data must
     * exist.
     */
    private void emojiClick(FlowLayout emojiContainer, View child, Stream stream, Emoji emoji, int position) {
        if (child.isSelected()) {
            return;
        }

        if (emojiContainer == null) {
            return;
        }

        for (int j = 0; j < emojiContainer.getChildCount(); j++) {
            emojiContainer.getChildAt(j).setSelected(false);
        }

        child.setSelected(!emojiContainer.isSelected());
        if (stream.getContent_data().getCharacter() != null) {
            stream.getContent_data().getCharacter().setEmoji_type_id(emoji.getEmoji_type_id());
        }

        if (streamUpdateListener != null) {
            streamUpdateListener.update(position);
        }
    }

    /**
     * Builds a new item in edit mode with the same stream type and asks the listener to insert it
     * at position. Its content starts as the empty string. It takes the character from
     * Character.newPrototypeInstance, along with the source's content type and Extra, so writing
     * continues with the same speaker setup. If the source has no content data, the new
     * ContentData is left unset.
     */
    void insertContent(Stream stream, int position) {
        if (stream == null) {
            return;
        }
        Stream newStream = new Stream();
        newStream.setStream_type(stream.getStream_type());
        // Marked as editing so that, once drawn, the new row opens with the EditText, focus and
        // keyboard through showEdit.
        newStream.setEdit(true);

        ContentData contentData = new ContentData();
        if (stream.getContent_data() != null) {
            contentData.setContent("");
            contentData.setCharacter(ink.qingli.qinglireader.api.bean.character.Character.newPrototypeInstance(stream.getContent_data().getCharacter()));
            contentData.setContent_type(stream.getContent_data().getContent_type());
            contentData.setExtra(stream.getContent_data().getExtra());
        }

        newStream.setContent_data(contentData);

        if (streamUpdateListener != null) {
            streamUpdateListener.insert(position, newStream);
        }
    }

    /**
     * Starts the scene screen through SpRouter with the GO_SENCE request code and this position.
     * An empty string is passed as the last argument.
     */
    void insertBackground(int position) {
        SpRouter.goSence(itemView.getContext(), WriteArticleActivityConstance.GO_SENCE, position, "");
    }

    /**
     * Sets the stream's word count to 0 under its UUID, then asks the listener to delete the item
     * at position. With no update listener, neither step happens.
     */
    void deleteStream(Stream stream, int position) {
        if (streamUpdateListener != null) {
            if (wordCountChangeListener != null) {
                wordCountChangeListener.count(stream.getUUID(), 0);
            }
            streamUpdateListener.delete(position);
        }
    }

    /**
     * Asks the listener to swap this item using offset 1, while moveDown passes -1. How the offset
     * maps to a neighbour is up to the listener's swap.
     */
    void moveUp(int position) {
        if (streamUpdateListener != null) {
            streamUpdateListener.swap(position, 1);
        }
    }

    void moveDown(int position) {
        if (streamUpdateListener != null) {
            streamUpdateListener.swap(position, -1);
        }
    }

    /**
     * Switches the item into edit mode. The current trimmed EditText text is saved into the
     * content first, because showEdit refills the EditText from the content when the row is drawn
     * again. Focus is then requested on the EditText.
     */
    void editItem(Stream stream, int position) {
        ContentData contentData = stream.getContent_data();
        if (contentData != null) {
            contentData.setContent(mContent.getText().toString().trim());
        }

        stream.setEdit(true);
        if (streamUpdateListener != null) {
            streamUpdateListener.update(position);
        }

        mContent.requestFocus();
    }

    /**
     * Leaves edit mode without saving the EditText text, so the content keeps its last saved
     * value. The update is reported before the possible delete below, and both use the same
     * position.
     */
    void cancelEditItem(Stream stream, int position) {
        stream.setEdit(false);
        if (streamUpdateListener != null) {
            streamUpdateListener.update(position);
        }

        // The check uses untrimmed text: an item cancelled with no text at all and nothing saved,
        // such as a new empty insert, is removed, but whitespace-only text keeps the item, and so
        // does saved content, which the cancelled edit leaves as it was.
        if (TextUtils.isEmpty(mContent.getText().toString())
                && (stream.getContent_data() == null || TextUtils.isEmpty(stream.getContent_data().getContent()))) {
            if (streamUpdateListener != null) {
                streamUpdateListener.delete(position);
            }
        }
    }

    /**
     * Saves the trimmed text, leaves edit mode and reports the new word count. Text that is empty
     * or only whitespace shows a toast and keeps the item in edit mode. An item without content
     * data ignores the tap completely.
     */
    void confirmEditItem(Stream stream, int position) {
        ContentData contentData = stream.getContent_data();
        if (contentData != null) {
            if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                Toast.makeText(itemView.getContext(),
                        itemView.getContext().getString(R.string.content_not_empty),
                        Toast.LENGTH_SHORT).show();
            } else {
                contentData.setContent(mContent.getText().toString().trim());
                stream.setEdit(false);
                if (streamUpdateListener != null) {
                    streamUpdateListener.update(position);
                }

                if (wordCountChangeListener != null) {
                    if (stream.getContent_data() != null) {
                        // The count is measured on the trimmed text that was just stored, so it
                        // matches what the row will display.
                        wordCountChangeListener.count(stream.getUUID(),
                                MeasureText.measureCount(stream.getContent_data().getContent()));
                    }
                }
            }
        }
    }

    /**
     * Starts the extra screen through SpRouter with this position and the GO_EXTRA request code.
     */
    void openExtra(int position) {
        SpRouter.goExtra(itemView.getContext(), position, WriteArticleActivityConstance.GO_EXTRA);
    }

    /**
     * Looks up each row view once. The update listener, the character list and the emojis are not
     * set here but arrive later through setData.
     */
    public ArticleItemHolder(@NonNull View itemView,
                             SoftKeyboardListener softKeyboardListener,
                             WordCountChangeListener wordCountChangeListener,
                             PreviewListener previewListener) {
        super(itemView);

        this.softKeyboardListener = softKeyboardListener;
        this.wordCountChangeListener = wordCountChangeListener;
        this.previewListener = previewListener;

        mName = itemView.findViewById(R.id.name_label);
        mBehavior = itemView.findViewById(R.id.item_behavior);
        mContent = itemView.findViewById(R.id.item_content);
        mContentTv = itemView.findViewById(R.id.item_content_tv);
        mEmoji = itemView.findViewById(R.id.emoji_icon);

        mEdit = itemView.findViewById(R.id.edit_container);
        mConfirm = itemView.findViewById(R.id.edit_confirm_mark);
        mCancel = itemView.findViewById(R.id.edit_cancel_mark);

        mContainer = itemView.findViewById(R.id.content_container);
    }

    /**
     * Shows the action popup for an item, over showView. Each action runs its method with the
     * stream and position captured when the popup opened, then dismisses the popup. No popup
     * appears for a null stream or for an item without content data.
     */
    void itemPopUp(View showView, Stream stream, int position) {
        if (stream == null) {
            return;
        }

        ContentData contentData = stream.getContent_data();
        if (contentData == null) {
            return;
        }

        PopupWindow popupWindow = new PopupWindow();

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        View contentView = inflater.inflate(R.layout.components_pop_up_edit, null);

        FlowLayout emojiContainer = contentView.findViewById(R.id.character_container);
        View emojiSplit = contentView.findViewById(R.id.emoji_split);

        View edit = contentView.findViewById(R.id.item_control_edit);
        View insertEdit = contentView.findViewById(R.id.item_control_insert_content);
        View insertSence = contentView.findViewById(R.id.item_control_insert_sence);
        View preview = contentView.findViewById(R.id.item_preview);
        View insertExtra = contentView.findViewById(R.id.item_control_insert_extra);
        View moveUp = contentView.findViewById(R.id.item_control_moveup);
        View moveDown = contentView.findViewById(R.id.item_control_movedown);
        View delete = contentView.findViewById(R.id.item_control_delete);

        // The emoji row appears only for items that are not scenes and whose content type is
        // "character". Narrator and extra items, and scenes, hide it.
        if (TextUtils.equals(stream.getStream_type(), "sence")) {
            emojiSplit.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(contentData.getContent_type(), "character")) {
                emojiSplit.setVisibility(View.VISIBLE);
                renderEmoji(emojiContainer, stream, position, popupWindow);
            } else {
                emojiSplit.setVisibility(View.GONE);
            }
        }


        View.OnClickListener editMenuClick = v -> {
            editItem(stream, position);
            popupWindow.dismiss();
        };
        edit.setOnClickListener(editMenuClick);

        View.OnClickListener insertSenceClick = v -> {
            insertBackground(position);
            popupWindow.dismiss();
        };
        insertSence.setOnClickListener(insertSenceClick);

        View.OnClickListener insertContentClick = v -> {
            insertContent(stream, position);
            popupWindow.dismiss();
        };
        insertEdit.setOnClickListener(insertContentClick);

        View.OnClickListener moveUpClick = v -> {
            moveUp(position);
            popupWindow.dismiss();
        };
        moveUp.setOnClickListener(moveUpClick);

        View.OnClickListener moveDownClick = v -> {
            moveDown(position);
            popupWindow.dismiss();
        };
        moveDown.setOnClickListener(moveDownClick);

        View.OnClickListener deleteClick = v -> {
            deleteStream(stream, position);
            popupWindow.dismiss();
        };
        delete.setOnClickListener(deleteClick);

        View.OnClickListener previewClick = v -> {
            if (previewListener != null) {
                previewListener.preview(position);
            }
            popupWindow.dismiss();
        };
        preview.setOnClickListener(previewClick);

        View.OnClickListener openExtraClick = v -> {
            openExtra(position);
            popupWindow.dismiss();
        };
        insertExtra.setOnClickListener(openExtraClick);

        // Being focusable, outside-touchable and having a background drawable lets a tap outside
        // the popup close it.
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.shape_trans));
        popupWindow.setOutsideTouchable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // With overlapAnchor set, the full-width popup covers the anchor instead of starting below
        // it.
        PopupWindowCompat.setOverlapAnchor(popupWindow, true);
        PopupWindowCompat.showAsDropDown(popupWindow, showView, 0, 0, Gravity.TOP);
    }

    /**
     * @param popupWindow dismissed after an emoji is picked; may be null
     */
    private void renderEmoji(FlowLayout emojiContainer, Stream stream, int position, PopupWindow popupWindow) {
        // Adds one selectable view per emoji to emojiContainer and selects the one whose type id
        // matches the item's character. Without a character, none is marked. Nothing is added when
        // the emoji list is null. Views are appended, not replaced, so the container is expected
        // to start empty, as it does in a freshly inflated popup.
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        if (emojis == null) {
            return;
        }
        for (Emoji emoji : emojis) {
            View view = inflater.inflate(R.layout.components_emoji_selected, emojiContainer, false);
            SimpleDraweeView image = view.findViewById(R.id.emoji_icon);

            ink.qingli.qinglireader.api.bean.character.Character character = stream.getContent_data().getCharacter();
            if (character != null) {
                if (TextUtils.equals(character.getEmoji_type_id(), emoji.getEmoji_type_id())) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }

            image.setImageURI(emoji.getIcon());

            view.setOnClickListener((child) -> {
                emojiClick(emojiContainer, view, stream, emoji, position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            emojiContainer.addView(view);
        }
    }

    /**
     * Shows the character popup. It holds one colored tag per character in clist, with the item's
     * current character highlighted, plus the behavior row bound to the item. Taps on tags go to
     * characterClick, which restyles this same popup. Unlike itemPopUp, a pick does not dismiss
     * it.
     */
    void characterPopUp(View showView, Stream stream, int position) {
        if (stream == null) {
            return;
        }

        ContentData contentData = stream.getContent_data();
        if (contentData == null) {
            return;
        }

        PopupWindow popupWindow = new PopupWindow();

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        View contentView = inflater.inflate(R.layout.components_pop_up_character, null);

        FlowLayout characterContainer = contentView.findViewById(R.id.character_container);
        FlowLayout behaviorContainer = contentView.findViewById(R.id.behavior_container);

        View characterSplit = contentView.findViewById(R.id.character_split);

        characterContainer.removeAllViews();

        if (this.clist != null) {
            for (ink.qingli.qinglireader.api.bean.character.Character character : this.clist) {
                View view = inflater.inflate(R.layout.components_character_tag,
                        characterContainer, false);
                TextView tag = view.findViewById(R.id.character_tag);
                View tagDot = view.findViewById(R.id.character_top);
                tag.setText(character.getName());
                view.setSelected(false);

                // The top dot is shown only for characters whose top index is nonzero.
                if (character.getTop_index() != 0) {
                    tagDot.setVisibility(View.VISIBLE);
                } else {
                    tagDot.setVisibility(View.GONE);
                }

                tagDot.setBackgroundResource(R.drawable.layer_gray_dot);
                RectangleShapeUtils.drawTextColor(itemView.getContext(),
                        itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById(character.getCharacter_id(), true)),
                        tag);

                // Tags are styled as selected or gray only when the item already has a character.
                // Otherwise they keep only the text color from drawTextColor.
                if (stream.getContent_data() != null && stream.getContent_data().getCharacter() != null) {
                    if (TextUtils.equals(stream.getContent_data().getCharacter().getCharacter_id(), character.getCharacter_id())) {
                        view.setSelected(true);
                        RectangleShapeUtils.drawRoundedRectAngleBackground(
                                UIUtils.dip2px(12, itemView.getContext()),
                                itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById(character.getCharacter_id())),
                                tag);

                        tagDot.setBackgroundResource(R.drawable.layer_red_dot);
                    } else {
                        tag.setBackgroundResource(R.drawable.shape_gray_12_radius);
                        tagDot.setBackgroundResource(R.drawable.layer_gray_dot);
                    }
                }

                View.OnClickListener clickListener = v -> characterClick(view, characterContainer, tag,
                        tagDot, character, stream, characterSplit, behaviorContainer, position);
                view.setOnClickListener(clickListener);

                // Behavior tags are bound inside this loop, once per character, and each pass
                // rebinds the same tags. With a null or empty clist they are never bound.
                renderBehaviors(behaviorContainer, stream, position);

                characterContainer.addView(view);
            }
        }

        judgeBehaviorEmpty(contentData, characterSplit, behaviorContainer);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.shape_trans));

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        PopupWindowCompat.showAsDropDown(popupWindow, showView, 0, 0, Gravity.TOP);
    }

    /**
     * Binds the behavior tags already in behaviorContainer. Each tag is named
     * "perspective#behavior", so "third#speak" splits into "third" and "speak". The tag matching
     * the character's perspective and behavior is selected. Children with an empty tag, or a tag
     * that does not split into exactly two parts, get no click handler. Nothing is bound without a
     * character.
     */
    private void renderBehaviors(FlowLayout behaviorContainer, Stream stream, int position) {
        ContentData contentData = stream.getContent_data();
        if (contentData == null) {
            return;
        }

        ink.qingli.qinglireader.api.bean.character.Character character = contentData.getCharacter();
        if (character == null) {
            return;
        }

        if (behaviorContainer == null) {
            return;
        }

        for (int i = 0; i < behaviorContainer.getChildCount(); i++) {
            View child = behaviorContainer.getChildAt(i);
            String tag = (String) child.getTag();
            if (!TextUtils.isEmpty(tag)) {
                // tag format: "<perspective>#<behavior>"
                String[] split = tag.split("#");
                if (split.length == 2) {
                    String perspective = split[0];
                    String behavior = split[1];
                    if (TextUtils.equals(character.getPerspective(), perspective)
                            && TextUtils.equals(character.getBehavior(), behavior)) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }

                    child.setOnClickListener(v -> behaviorClick(behaviorContainer, v,
                            contentData, perspective, behavior, position));
                }
            }
        }
    }

    /**
     * Renders a character line: the first letter of the name in a circle colored by character id,
     * a label combining perspective and behavior, and the matching emoji. This styling is skipped
     * when the character or its name is missing, but edit and popup binding still run as long as
     * content data exists.
     */
    public void render(Stream stream, int position) {
        if (stream == null) {
            return;
        }

        // renderNarrator and renderExtra hide these views, so they are shown again here for a
        // holder that drew one of those kinds before.
        mBehavior.setVisibility(View.VISIBLE);
        ((View) mEmoji.getParent()).setVisibility(View.VISIBLE);

        if (stream.getContent_data() != null) {
            ink.qingli.qinglireader.api.bean.character.Character character = stream.getContent_data().getCharacter();
            if (character != null) {
                if (!TextUtils.isEmpty(character.getName())) {
                    if (character.getName().length() > 0) {
                        mName.setText(character.getName().substring(0, 1));
                    }
                    CircleShapeUtils.drawRoundedRectAngleBackaground(itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById(character.getCharacter_id())),
                            mName);

                    String perspective;
                    // Any perspective other than "third", null included, shows as first person.
                    // Any behavior other than "speak" shows as think.
                    if (TextUtils.equals(character.getPerspective(), "third")) {
                        perspective = itemView.getContext().getString(R.string.third);
                    } else {
                        perspective = itemView.getContext().getString(R.string.first);
                    }

                    String behavior;
                    if (TextUtils.equals(character.getBehavior(), "speak")) {
                        behavior = itemView.getContext().getString(R.string.speak);
                    } else {
                        behavior = itemView.getContext().getString(R.string.think);
                    }

                    mBehavior.setText(String.format(itemView.getContext().getString(R.string.combine),
                            perspective, behavior));

                    // The first emoji with a matching type id wins. With no match, the image from
                    // any earlier item stays.
                    if (emojis != null) {
                        for (Emoji emoji : emojis) {
                            if (TextUtils.equals(emoji.getEmoji_type_id(), character.getEmoji_type_id())) {
                                mEmoji.setImageURI(emoji.getIcon());
                                break;
                            }
                        }
                    }
                }
            }

            showEdit(stream, position);
            setEditClick(stream, position);
            setPopUpClick(stream, position);
        }
    }

    private void setEditClick(Stream stream, int position) {
        mCancel.setOnClickListener(v -> cancelEditItem(stream, position));
        mConfirm.setOnClickListener(v -> confirmEditItem(stream, position));
    }

    /**
     * Renders a narrator line with fixed labels and the color for id "0", the same id that
     * characterClick treats as the narrator. The emoji area is hidden, and mBehavior stays visible
     * with the narrator label.
     */
    public void renderNarrator(Stream stream, int position) {
        if (stream == null) {
            return;
        }

        ((View) mEmoji.getParent()).setVisibility(View.GONE);
        mBehavior.setText(itemView.getContext().getString(R.string.narrator));
        mName.setText(itemView.getContext().getString(R.string.side));

        if (stream.getContent_data() != null) {
            CircleShapeUtils.drawRoundedRectAngleBackaground(itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById("0")),
                    mName);

            showEdit(stream, position);
            setEditClick(stream, position);
            setPopUpClick(stream, position);
        }
    }

    /**
     * Renders an extra item with the extra's name as its label and a fixed color. Edit and popup
     * handling are bound only when both the content data and its Extra exist; otherwise listeners
     * from an earlier item stay attached.
     */
    public void renderExtra(Stream stream, int position) {
        if (stream == null) {
            return;
        }

        ((View) mEmoji.getParent()).setVisibility(View.GONE);

        if (stream.getContent_data() != null) {
            if (stream.getContent_data().getExtra() != null) {
                Extra extra = stream.getContent_data().getExtra();
                mBehavior.setText(extra.getName());
                mName.setText(itemView.getContext().getString(R.string.way));
                CircleShapeUtils.drawRoundedRectAngleBackaground(itemView.getContext().getResources().getColor(R.color.background_extra), mName);

                showEdit(stream, position);
                setEditClick(stream, position);
                setPopUpClick(stream, position);
            }
        }
    }

    /**
     * While the item is being edited, taps on the name and the body do nothing, so the editor is
     * not interrupted. Otherwise the name opens the character popup, except for extra items, and
     * the body opens the item popup anchored at the EditText.
     */
    private void setPopUpClick(Stream stream, int position) {
        if (stream == null) {
            return;
        }

        if (stream.isEdit()) {
            mName.setOnClickListener(null);
            mContainer.setOnClickListener(null);
        } else {
            ContentData contentData = stream.getContent_data();
            if (contentData != null) {
                if (!TextUtils.equals(contentData.getContent_type(), "extra")) {
                    mName.setOnClickListener(v -> characterPopUp(mName, stream, position));
                } else {
                    mName.setOnClickListener(null);
                }

                mContainer.setOnClickListener(v -> itemPopUp(mContent, stream, position));
            }
        }
    }

    /**
     * Fills both the EditText and the TextView from the content, then shows whichever fits the
     * edit flag. A count is reported only for non-empty content, so an empty item leaves any
     * earlier count under its UUID unchanged.
     */
    private void showEdit(Stream stream, int position) {
        if (stream.getContent_data() == null) {
            return;
        }

        ContentData contentData = stream.getContent_data();
        mContent.setText(contentData.getContent());
        mContentTv.setText(contentData.getContent());

        if (wordCountChangeListener != null) {
            String content = mContentTv.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                wordCountChangeListener.count(stream.getUUID(), MeasureText.measureCount(content));
            }
        }

        if (stream.isEdit()) {
            mContent.setVisibility(View.VISIBLE);
            mContentTv.setVisibility(View.GONE);

            mEdit.setVisibility(View.VISIBLE);

            // The cursor goes to the end of the text. The keyboard request is posted, so it runs
            // after the current work on the UI thread, once focus has been requested.
            mContent.requestFocus();
            mContent.setSelection(mContent.getText().toString().length());

            mContent.post(() -> {
                showSoftKeyboard();
            });
        } else {
            mContent.setVisibility(View.GONE);
            mContentTv.setVisibility(View.VISIBLE);

            mEdit.setVisibility(View.GONE);
        }
    }

    private void showSoftKeyboard() {
        if (softKeyboardListener != null) {
            softKeyboardListener.show(mContent);
        }
    }

    /**
     * Supplies the lists and the update listener that render and the popups read. Calling it again
     * replaces all three, and only rows drawn afterwards use the new values.
     */
    public void setData(List<ink.qingli.qinglireader.api.bean.character.Character> clist,
                        List<Emoji> emojis,
                        StreamUpdateListener<Stream> streamUpdateListener) {
        this.clist = clist;
        this.emojis = emojis;
        this.streamUpdateListener = streamUpdateListener;
    }

}
