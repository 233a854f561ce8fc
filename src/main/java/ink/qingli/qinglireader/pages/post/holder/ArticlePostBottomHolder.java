/*
 * Drives the bottom input bar of the article editor: a row of character tags, a perspective and
 * behaviour picker, an emoji grid, an extras panel, and a text box whose trimmed text becomes a
 * "content" Stream passed to the StreamUpdateListener. The public set methods bind data and attach
 * listeners, and the dispatcher classes call back through the static handle methods into the
 * private actions. selectedCharacter is the shared state: selecting a tag sets it, behaviour and
 * emoji choices write into it, and posting builds the stream's character from it. Call setEmoji
 * before setCharacter so that characters get a default emoji type and emojiMap is filled.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.gridlayout.widget.GridLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;

import app.dispatch.EmojiClickListener;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.EditorActionRouter;
import ink.qingli.qinglireader.pages.index.holder.horizon.DispatchClickListener;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.color.IdColorGenerate;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ArticlePostBottomHolder extends BaseHolder {
    // UI elements
    private LinearLayout mCharacterHolder;
    private LinearLayout mBehaviorContainer;
    private TextView mBehaviorSelected;
    private EditText mInput;
    private TextView mPostActionBtn;
    private SimpleDraweeView mEmojiIcon;
    private ImageView mExtraIcon;
    private GridLayout mEmojiContainer;
    private FlowLayout mExtraContainer;
    private View mBottomContainer;
    private ImageView mBehaviorBack;
    
    // Clickable elements
    private TextView[] behaviors;
    private View mSenceIcon;
    private View mExtraPersonIcon;
    private View mPutInIcon;
    
    // Data and state
    private Character selectedCharacter;
    /**
     * The list last given to setEmoji. Its first entry is the default emoji type for new
     * characters and the marker for showing the plain emoji icon; it stays null until setEmoji
     * runs.
     */
    private List<Emoji> emojis;
    /**
     * Maps an emoji type id to its icon URI. setEmoji fills it and selectCharacter reads it to
     * show a character's chosen emoji.
     */
    private Map<String, String> emojiMap = new HashMap<>();
    /**
     * Keys "think" and "speak" are the values stored in Character behavior and in the behaviour
     * option tags. The values are the localized labels.
     */
    private Map<String, String> behaviorsMap = new HashMap<>();
    /**
     * Keys "first" and "third" match Character perspective and the first half of each behaviour
     * option tag. The values are the localized labels.
     */
    private Map<String, String> perspectiveMap = new HashMap<>();
    /**
     * Receives each posted Stream. When it is null, createStreamNormal builds the stream, drops it
     * and leaves the input text in place.
     */
    private StreamUpdateListener<Stream> streamUpdateListener;

    /**
     * Looks up every child view once and sizes the bottom panel. Nothing is bound until the set
     * methods are called.
     */
    public ArticlePostBottomHolder(View itemView, StreamUpdateListener<Stream> streamUpdateListener) {
        super(itemView);

        this.streamUpdateListener = streamUpdateListener;

        mCharacterHolder = itemView.findViewById(R.id.character_holder);
        mBehaviorContainer = itemView.findViewById(R.id.behavior_container);
        mBehaviorSelected = itemView.findViewById(R.id.item_behavior_selected);
        mInput = itemView.findViewById(R.id.post_content_et);
        mPostActionBtn = itemView.findViewById(R.id.post_action_btn);
        mEmojiIcon = itemView.findViewById(R.id.emoji_icon);
        mExtraIcon = itemView.findViewById(R.id.extra_icon);
        mEmojiContainer = itemView.findViewById(R.id.emoji_container);
        mExtraContainer = itemView.findViewById(R.id.extra_container);
        mBottomContainer = itemView.findViewById(R.id.bottom_container);
        mSenceIcon = itemView.findViewById(R.id.sence_icon);
        mExtraPersonIcon = itemView.findViewById(R.id.extra_person_icon);
        mBehaviorBack = itemView.findViewById(R.id.behavior_container_back);
        mPutInIcon = itemView.findViewById(R.id.put_in_icon);

        // The order is third-speak, third-think, first-speak, first-think. selectBehavior and
        // chooseBehavior parse each view's tag as "perspective#behavior".
        behaviors = new TextView[]{
                itemView.findViewById(R.id.third_speak),
                itemView.findViewById(R.id.third_think),
                itemView.findViewById(R.id.first_speak),
                itemView.findViewById(R.id.first_think),
        };

        // 将容器的高度设置为屏幕的 1/3
        mBottomContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenHeight(itemView.getContext()) / 3));

        // This runs after super so that itemView and its context are available for the string
        // lookups.
        initMap();
    }

    /**
     * Prepends a character with id "0" and the localized narrator name. Later code treats id "0"
     * as narrator: it hides the emoji and behaviour controls and posts with content type
     * "narrator". It mutates the caller's list in place, so that list must accept add.
     */
    private void addNarrotor(List<Character> characters) {
        Character character = new Character();
        character.setName(itemView.getContext().getString(R.string.narrator));
        character.setCharacter_id("0");
        characters.add(0, character);
    }

    private void initMap() {
        behaviorsMap.put("think", itemView.getContext().getString(R.string.think));
        behaviorsMap.put("speak", itemView.getContext().getString(R.string.speak));
        perspectiveMap.put("first", itemView.getContext().getString(R.string.first));
        perspectiveMap.put("third", itemView.getContext().getString(R.string.third));
    }

    public EditText getmInput() {
        return mInput;
    }

    /**
     * Only attaches listeners: the back arrow, the selected-behaviour label and each of the four
     * options. It changes no state.
     */
    public void setBehavior() {
        mBehaviorBack.setOnClickListener(new ArticlePostBottomClickListener(this, 2));
        mBehaviorSelected.setOnClickListener(new ArticlePostBottomClickListener(this, 3));

        for (TextView behavior : behaviors) {
            behavior.setOnClickListener(new ViewClickDispatcher(9, this, behavior));
        }
    }

    /**
     * Ensures the list starts with the narrator. An empty list or a first entry not named narrator
     * gets one prepended, so ["Alice"] becomes [narrator, "Alice"] and [narrator, "Alice"] is left
     * as is. The check compares names only and looks only at index 0.
     */
    public void setCharacter(List<Character> characters) {
        mCharacterHolder.removeAllViews();
        if (characters.isEmpty()) {
            addNarrotor(characters);
        } else {
            if (!TextUtils.equals(characters.get(0).getName(), itemView.getContext().getString(R.string.narrator))) {
                addNarrotor(characters);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        // Fills missing fields on the caller's Character objects themselves: behavior becomes
        // "speak" and perspective becomes "third". The emoji type takes the first emoji's id, but
        // only if setEmoji has already run; otherwise it stays empty.
        for (Character character : characters) {
            // Set default values for incomplete character data
            if (TextUtils.isEmpty(character.getBehavior())) {
                character.setBehavior("speak");
            }
            if (TextUtils.isEmpty(character.getPerspective())) {
                character.setPerspective("third");
            }
            if (TextUtils.isEmpty(character.getEmoji_type_id())) {
                if (Objects.nonNull(emojis) && !emojis.isEmpty()) {
                    character.setEmoji_type_id(emojis.get(0).getEmoji_type_id());
                }
            }

            View characterView = inflater.inflate(R.layout.components_character_tag, mCharacterHolder, false);
            TextView tag = characterView.findViewById(R.id.character_tag);
            View top = characterView.findViewById(R.id.character_top);

            if (!TextUtils.isEmpty(character.getName())) {
                tag.setText(character.getName());
            }
            // A non-zero top_index shows the dot view; zero hides it.
            if (character.getTop_index() != 0) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }

            // Update top indicator background based on selection state
            if (characterView.isSelected()) {
                // A newly inflated view is not selected by default, so this normally applies the
                // gray dot. selectCharacter switches the dot to red.
                top.setBackgroundResource(R.drawable.layer_red_dot);
            } else {
                top.setBackgroundResource(R.drawable.layer_gray_dot);
            }

            // Set character color
            RectangleShapeUtils.drawTextColor(itemView.getContext(),
                    itemView.getContext().getResources().getColor(
                            IdColorGenerate.getColorIdById(character.getCharacter_id(), true)),
                    tag);

            // The listener carries the view, the Character object, its tag text and its dot view.
            // These match the arguments of handleCharacterClick.
            characterView.setOnClickListener(new DispatchClickListener(this, characterView, character, tag, top, 1));

            mCharacterHolder.addView(characterView);
        }

        // The first child always comes from the narrator entry at index 0. Calling performClick
        // runs its click listener as if the user had tapped it. The null check covers a holder
        // with no children.
        View first = mCharacterHolder.getChildAt(0);
        if (Objects.nonNull(first)) {
            first.performClick();
        }
    }

    /**
     * Both the keyboard action and the post button lead to createStreamNormal through the static
     * handlers.
     */
    public void setContent() {
        mInput.setOnEditorActionListener(new EditorActionRouter(2, this));
        mPostActionBtn.setOnClickListener(new ArticlePostBottomClickListener(this, 1));
    }

    /**
     * Rebuilds the grid from tmp and keeps the list for later lookups. An empty list leaves the
     * grid empty and emojis empty, and then no default emoji type is applied.
     */
    public void setEmoji(List<Emoji> tmp, SoftKeyboardListener softKeyboardListener) {
        emojis = tmp;
        mEmojiContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        for (int i = 0; i < tmp.size(); i++) {
            Emoji emoji = tmp.get(i);
            View emojiView = inflater.inflate(R.layout.components_emoji_item, mEmojiContainer, false);
            SimpleDraweeView icon = emojiView.findViewById(R.id.emoji_icon);
            TextView tag = emojiView.findViewById(R.id.emoji_name);

            icon.setImageURI(emoji.getIcon());
            if (!TextUtils.isEmpty(emoji.getName())) {
                tag.setText(emoji.getName());
            }
            emojiView.setOnClickListener(new EmojiClickListener(this, softKeyboardListener, emoji, 15));

            // Use Spec to define rows and columns
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(i % 4, 1f);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

            mEmojiContainer.addView(emojiView, params);
            // Later entries with the same type id overwrite earlier ones.
            emojiMap.put(emoji.getEmoji_type_id(), emoji.getIcon());
        }

        if (Objects.nonNull(mEmojiIcon)) {
            mEmojiIcon.setOnClickListener(new ArticlePostBottomSoftKeyboardClickListener(this, softKeyboardListener, 0));
        }

    }

    /**
     * The extra and scene icons get the soft-keyboard listener so they can control the keyboard.
     * The extra-person and put-in icons only navigate.
     */
    public void setExtra(SoftKeyboardListener softKeyboardListener) {
        mExtraIcon.setOnClickListener(new ArticlePostBottomSoftKeyboardClickListener(this, softKeyboardListener, 1));
        mSenceIcon.setOnClickListener(new ArticlePostBottomSoftKeyboardClickListener(this, softKeyboardListener, 2));
        mExtraPersonIcon.setOnClickListener(new ArticlePostBottomClickListener(this, 4));
        mPutInIcon.setOnClickListener(new ArticlePostBottomClickListener(this, 5));
    }

    /**
     * Clicking the box again later closes any open emoji or extras panel through onInputFocus.
     */
    public void setFocus() {
        mInput.requestFocus();
        mInput.setOnClickListener(new ArticlePostBottomClickListener(this, 0));
    }

    /**
     * hideExtra and hideEmoji both hide the shared bottom container and clear both icons' selected
     * flags, so calling both closes whichever panel is open.
     */
    private void onInputFocus(View view) {
        // Close emoji and extended features when the user clicks on the input field
        hideExtra();
        hideEmoji();
    }

    /**
     * The extra icon's selected flag is the open state. When it is open, the keyboard is shown and
     * the panel hidden; when it is closed, the keyboard is hidden and the panel shown. With a null
     * listener nothing toggles.
     */
    private void toggleExtraPanel(SoftKeyboardListener softKeyboardListener, View view) {
        if (Objects.isNull(softKeyboardListener)) {
            return;
        }

        // Hide the keyboard when opening the extended panel, show it again when closing
        if (mExtraIcon.isSelected()) {
            softKeyboardListener.show();
            hideExtra();
        } else {
            softKeyboardListener.hide();
            showExtra();
        }
        softKeyboardListener.reset();
    }

    /**
     * Same pattern as toggleExtraPanel, with the emoji icon's selected flag as the open state.
     */
    private void toggleEmojiPanel(SoftKeyboardListener softKeyboardListener, View view) {
        if (Objects.isNull(softKeyboardListener)) {
            return;
        }

        // Hide the keyboard when opening the emoji panel, show it again when closing
        if (mEmojiIcon.isSelected()) {
            softKeyboardListener.show();
            hideEmoji();
        } else {
            softKeyboardListener.hide();
            showEmoji();
        }
        softKeyboardListener.reset();
    }

    /**
     * selectBehavior runs first so the option matching selectedCharacter is highlighted before the
     * list appears. It needs selectedCharacter to be set.
     */
    private void showBehavior() {
        selectBehavior();

        mBehaviorContainer.setVisibility(View.VISIBLE);   // Show behavior list
        mCharacterHolder.setVisibility(View.GONE);
        // This flag doubles as the open state that toggleBehavior reads.
        mBehaviorSelected.setSelected(true);
    }

    private void hideBehavior() {
        mBehaviorContainer.setVisibility(View.GONE);   // Hide behavior list
        mCharacterHolder.setVisibility(View.VISIBLE);
        mBehaviorSelected.setSelected(false);
    }

    /**
     * The emoji grid and the extras panel share mBottomContainer. Showing one hides the other and
     * resets the extra icon, so the two toggles stay mutually exclusive.
     */
    private void showEmoji() {
        mBottomContainer.setVisibility(View.VISIBLE);
        mEmojiContainer.setVisibility(View.VISIBLE);
        mExtraContainer.setVisibility(View.GONE);
        mEmojiIcon.setSelected(true);
        mExtraIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.mipmap.icon_plus_circle));
        mExtraIcon.setSelected(false);
    }

    private void hideEmoji() {
        mBottomContainer.setVisibility(View.GONE);
        mEmojiIcon.setSelected(false);
        mExtraIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.mipmap.icon_plus_circle));
        mExtraIcon.setSelected(false);
    }

    /**
     * The green square icon and the selected flag mark the extras panel as open, for
     * toggleExtraPanel's next check.
     */
    private void showExtra() {
        mBottomContainer.setVisibility(View.VISIBLE);
        mEmojiContainer.setVisibility(View.GONE);
        mExtraContainer.setVisibility(View.VISIBLE);
        mExtraIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.mipmap.icon_plus_square_green));
        mExtraIcon.setSelected(true);
        mEmojiIcon.setSelected(false);
    }

    private void hideExtra() {
        mBottomContainer.setVisibility(View.GONE);
        mExtraIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.mipmap.icon_plus_circle));
        mExtraIcon.setSelected(false);
        mEmojiIcon.setSelected(false);
    }

    /**
     * Resets every tag to the gray background, the unselected state and the gray dot, before
     * selectCharacter highlights one tag.
     */
    private void unSelectedCharacter() {
        for (int i = 0; i < mCharacterHolder.getChildCount(); i++) {
            View view = mCharacterHolder.getChildAt(i);
            TextView tag = view.findViewById(R.id.character_tag);
            View top = view.findViewById(R.id.character_top);
            tag.setBackgroundResource(R.drawable.shape_gray_12_radius);
            view.setSelected(false);
            top.setBackgroundResource(R.drawable.layer_gray_dot);
        }
    }

    /**
     * An option is selected only when both halves of its tag match selectedCharacter. For example,
     * tag "first#think" matches perspective "first" with behavior "think". Tags without exactly
     * one '#' split into two parts keep their current state.
     */
    private void selectBehavior() {
        for (TextView behavior : behaviors) {
            String tag = (String) behavior.getTag();
            if (!TextUtils.isEmpty(tag)) {
                String[] tuples = tag.split("#");
                if (tuples.length == 2) {
                    String perspective = tuples[0];
                    String behaviorKey = tuples[1];
                    if (TextUtils.equals(perspective, selectedCharacter.getPerspective()) && TextUtils.equals(behaviorKey, selectedCharacter.getBehavior())) {
                        behavior.setSelected(true);
                    } else {
                        behavior.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Callers pass trimmed text, so whitespace-only input counts as empty and only shows the
     * toast.
     */
    private void createStreamNormal(String inputText) {
        // Create a normal stream with plain text content
        if (TextUtils.isEmpty(inputText)) {
            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.dialog_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        Stream stream = new Stream();

        // Set stream type as "content"
        stream.setStream_type("content");

        ContentData contentData = new ContentData();
        // The stream's character is built from selectedCharacter at posting time, so it carries
        // the latest behaviour, perspective and emoji choices.
        Character character = Character.newPrototypeInstance(selectedCharacter);

        // Set the character data in the stream object
        contentData.setCharacter(character);

        contentData.setContent(inputText);

        // Explicitly set content type
        if (!TextUtils.equals(character.getCharacter_id(), "0")) {
            contentData.setContent_type("character");
        } else {
            contentData.setContent_type("narrator");
        }

        stream.setContent_data(contentData);

        // Returning here also skips clearing the input, so the text is kept.
        if (Objects.isNull(streamUpdateListener)) {
            return;
        }

        streamUpdateListener.insert(stream);

        // Clear the input field after submitting
        mInput.setText("");
    }

    /**
     * Navigation happens even with a null listener. In that case the extras panel is left open.
     */
    private void openSence(SoftKeyboardListener softKeyboardListener, View view) {
        SpRouter.goSence(itemView.getContext(), WriteArticleActivityConstance.GO_SENCE, -1, "");
        if (Objects.isNull(softKeyboardListener)) {
            return;
        }
        hideExtra();
    }

    /**
     * Navigates with the GO_EXTRA request code, then closes the panel.
     */
    private void openExtra(View view) {
        SpRouter.goExtra(itemView.getContext(), WriteArticleActivityConstance.GO_EXTRA);
        hideExtra();
    }

    /**
     * Navigates only once emojis are loaded, passing the first emoji's type id. The panel closes
     * either way.
     */
    private void openPutIn(View view) {
        if (Objects.nonNull(emojis) && !emojis.isEmpty()) {
            SpRouter.goPutIn(itemView.getContext(), emojis.get(0).getEmoji_type_id(), WriteArticleActivityConstance.GO_INPUT);
        }
        hideExtra();
    }

    private void postContent(View view) {
        String input = mInput.getText().toString().trim();
        String content = input;
        createStreamNormal(content);
    }

    /**
     * Only IME_ACTION_SEND posts. Every path returns false, so the event is reported as not
     * consumed.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Handle the IME send action
            String input = textView.getText().toString().trim();
            String content = input;
            createStreamNormal(content);
            return false;
        }
        return false;
    }

    /**
     * Tapping the already selected tag does nothing. Otherwise every tag is cleared and this one
     * is set selected, which is why the toggle below always yields true.
     */
    private void selectCharacter(View view, Character character, TextView tag, View top, View show) {
        if (view.isSelected()) {
            return;
        }

        unSelectedCharacter();
        view.setSelected(!view.isSelected());
        // Fills the tag with a 12dp rounded background in the character's id colour. setCharacter,
        // by contrast, only tints the text.
        RectangleShapeUtils.drawRoundedRectAngleBackground(
                UIUtils.dip2px(12, itemView.getContext()),
                itemView.getContext().getResources().getColor(
                        IdColorGenerate.getColorIdById(character.getCharacter_id())),
                tag);
        top.setBackgroundResource(R.drawable.layer_red_dot);
        selectedCharacter = character;

        // The narrator has no emoji or behaviour, so the emoji icon and the row holding the
        // behaviour label are hidden.
        if (TextUtils.equals(character.getCharacter_id(), "0")) {
            mEmojiIcon.setVisibility(View.GONE);
            ((View) mBehaviorSelected.getParent()).setVisibility(View.GONE);
        } else {
            mEmojiIcon.setVisibility(View.VISIBLE);
            ((View) mBehaviorSelected.getParent()).setVisibility(View.VISIBLE);
            // Builds the label from the two localized parts. For example, perspective "third" and
            // behavior "speak" fill R.string.combine with the third and speak labels.
            mBehaviorSelected.setText(
                    String.format(itemView.getContext().getString(R.string.combine),
                            perspectiveMap.get(character.getPerspective()), behaviorsMap.get(character.getBehavior())));
            // The default emoji type (the first emoji) shows the generic emoji icon; any other
            // type shows its URI from emojiMap. If emojis are not loaded, the icon keeps its
            // previous image.
            if (Objects.nonNull(emojis) && !emojis.isEmpty()) {
                if (TextUtils.equals(character.getEmoji_type_id(), emojis.get(0).getEmoji_type_id())) {
                    mEmojiIcon.setImageResource(R.mipmap.icon_emoji);
                } else {
                    mEmojiIcon.setImageURI(emojiMap.get(character.getEmoji_type_id()));
                }
            }
        }
    }

    /**
     * With a null listener nothing changes. Otherwise the emoji type is written onto
     * selectedCharacter itself, so later posts carry it, and the keyboard comes back as the grid
     * closes.
     */
    private void chooseEmoji(SoftKeyboardListener softKeyboardListener, Emoji emoji, View icon) {
        if (Objects.isNull(softKeyboardListener)) {
            return;
        }
        mEmojiIcon.setImageURI(emoji.getIcon());
        selectedCharacter.setEmoji_type_id(emoji.getEmoji_type_id());
        softKeyboardListener.show();
        hideEmoji();
        softKeyboardListener.reset();
    }

    private void onBehaviorBack(View view) {
        hideBehavior();
        mBehaviorSelected.setSelected(false);
    }

    /**
     * Uses the label's selected flag, which showBehavior and hideBehavior keep in step with the
     * list's visibility.
     */
    private void toggleBehavior(View view) {
        if (mBehaviorSelected.isSelected()) {
            hideBehavior();
        } else {
            showBehavior();
        }
    }

    /**
     * The option's text becomes the label. Its "perspective#behavior" tag is written onto the
     * selected Character object itself, so the choice stays with that character. A tag in any
     * other shape leaves the character unchanged.
     */
    private void chooseBehavior(TextView behavior, View view) {
        if (!TextUtils.isEmpty(behavior.getText())) {
            mBehaviorSelected.setText(behavior.getText());
        }
        String key = (String) behavior.getTag();
        if (!TextUtils.isEmpty(key)) {
            String[] tuples = key.split("#");
            if (tuples.length == 2) {
                String perspective = tuples[0];
                String behaviorKey = tuples[1];
                selectedCharacter.setPerspective(perspective);
                selectedCharacter.setBehavior(behaviorKey);
            }
        }
        hideBehavior();
    }

    /**
     * Static entry points for the dispatcher classes. Each one forwards its arguments unchanged to
     * the matching private action on holder.
     */
    public static void handleExtraIconClick(ArticlePostBottomHolder holder, SoftKeyboardListener softKeyboardListener, View view) {
        holder.toggleExtraPanel(softKeyboardListener, view);
    }

    public static void handleExtraClick(ArticlePostBottomHolder holder, View view) {
        holder.openExtra(view);
    }

    public static void handleSenceClick(ArticlePostBottomHolder holder, SoftKeyboardListener softKeyboardListener, View view) {
        holder.openSence(softKeyboardListener, view);
    }

    public static void handlePutInClick(ArticlePostBottomHolder holder, View view) {
        holder.openPutIn(view);
    }

    public static void handlePostClick(ArticlePostBottomHolder holder, View view) {
        holder.postContent(view);
    }

    /**
     * The result of onEditorAction, which is always false, passes through to the editor listener.
     */
    public static boolean handleEditorAction(ArticlePostBottomHolder holder, TextView textView, int actionId, KeyEvent keyEvent) {
        return holder.onEditorAction(textView, actionId, keyEvent);
    }

    public static void handleInputFocusClick(ArticlePostBottomHolder holder, View view) {
        holder.onInputFocus(view);
    }

    public static void handleEmojiIconClick(ArticlePostBottomHolder holder, SoftKeyboardListener softKeyboardListener, View view) {
        holder.toggleEmojiPanel(softKeyboardListener, view);
    }

    public static void handleBehaviorBackClick(ArticlePostBottomHolder holder, View view) {
        holder.onBehaviorBack(view);
    }

    public static void handleBehaviorToggleClick(ArticlePostBottomHolder holder, View view) {
        holder.toggleBehavior(view);
    }

    /**
     * show is passed on, but selectCharacter does not read it.
     */
    public static void handleCharacterClick(ArticlePostBottomHolder holder, View view, Character character, TextView tag, View top, View show) {
        holder.selectCharacter(view, character, tag, top, show);
    }

    public static void handleBehaviorItemClick(ArticlePostBottomHolder holder, TextView behavior, View view) {
        holder.chooseBehavior(behavior, view);
    }

    public static void handleEmojiItemClick(ArticlePostBottomHolder holder, SoftKeyboardListener softKeyboardListener, Emoji emoji, View icon) {
        holder.chooseEmoji(softKeyboardListener, emoji, icon);
    }
}
