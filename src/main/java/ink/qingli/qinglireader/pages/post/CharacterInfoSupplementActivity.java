/*
 * Lets the user give a character a name and an introduction for a character card, then either
 * posts the card or hands the draft back to the calling screen. onCreate loads the character and
 * any earlier draft from the intent and fills the fields. It then attaches text watchers that keep
 * mCharacterName and mCharacterIntro in step with the two fields. Saving posts those cached values
 * with the character id and, on success, returns the new card as the result and closes. Leaving by
 * back instead returns the cached values as a CharacterCardInfoSup, which can later be passed in
 * again as the draft.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.bean.character.CharacterCardInfoSup;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.manager.action.CharacterAction;
import ink.qingli.qinglireader.utils.scaletype.CharacterScaleType;

public class CharacterInfoSupplementActivity extends BaseActionBarActivity {

    private SimpleDraweeView mCharacterImage;
    private EditText eCharacterName;
    private EditText eCharacterIntro;

    /**
     * Cached field text, read by both posting and saving. It is null until a draft is loaded or
     * the field is edited, and "" after the field is cleared.
     */
    private String mCharacterName;
    private String mCharacterIntro;

    private CharacterAction mCharacterAction;

    /**
     * Character read from the intent extra "character"; its URL sets the image and its id goes
     * into the post.
     */
    private Character tempCharacter;

    /**
     * Earlier draft from the intent extra "character_card_info_sup", used only to prefill the two
     * fields.
     */
    private CharacterCardInfoSup tempInfoSup;

    /**
     * Static entry points that take the activity explicitly and forward to its private handlers.
     */
    public static void onBackClick(CharacterInfoSupplementActivity activity, View view) {
        activity.saveAndFinish(view);
    }

    public static void onSaveClick(CharacterInfoSupplementActivity activity, View view) {
        activity.checkAndPostCharacter(view);
    }

    private void checkAndPostCharacter(View view) {
        // This checks the cached name, not the field. The text watchers keep it in step with the
        // field, including when the field is cleared.
        if (TextUtils.isEmpty(mCharacterName)) {
            Toast.makeText(this, getString(R.string.character_name_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            postCharacterCard();
        }
    }

    /**
     * The draft result is set before finish so that it is delivered with the closing screen.
     */
    private void saveAndFinish(View view) {
        saveCharacterCardSup();
        finish();
    }

    private void postCharacterCard() {
        // Does nothing until initOther has created the action.
        if (mCharacterAction == null) {
            return;
        }
        mCharacterAction.postCharacterCard(new ActionListener<CharacterCard>() {
            @Override
            public void Succ(CharacterCard characterCard) {
                // A posted card and a saved draft both use RESULT_OK; only the extra key,
                // "character_card" or "character_card_info_sup", tells them apart.
                Intent intent = new Intent();
                intent.putExtra("character_card", characterCard);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void Error(String error) {
                // On failure the screen stays open and the typed text is kept.
                Toast.makeText(CharacterInfoSupplementActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }, tempCharacter.getCharacter_id(), mCharacterName, mCharacterIntro);

    }

    private void saveCharacterCardSup() {
        // Name and intro may still be null here if neither a draft nor an edit has set them.
        CharacterCardInfoSup info = new CharacterCardInfoSup();
        info.setName(mCharacterName);
        info.setIntro(mCharacterIntro);
        Intent intent = new Intent();
        intent.putExtra("character_card_info_sup", info);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void initAction() {
        eCharacterName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field also clears the cached value.
                if (!TextUtils.isEmpty(editable.toString())) {
                    mCharacterName = eCharacterName.getEditableText().toString();
                } else {
                    mCharacterName = "";
                }
            }
        });
        eCharacterIntro.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    mCharacterIntro = eCharacterIntro.getEditableText().toString();
                } else {
                    mCharacterIntro = "";
                }
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.supplementary_character_info));
        }
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
        if (mMoreText != null) {
            mMoreText.setText(getString(R.string.save));
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setOnClickListener(new CharacterInfoSupplementClickListener(this, 0));
        }
        if (back != null) {
            back.setOnClickListener(new CharacterInfoSupplementClickListener(this, 1));
        }
    }

    @Override
    public void initOther() {
        mCharacterAction = new CharacterAction(this);
        if (getIntent() != null) {
            tempCharacter = getIntent().getParcelableExtra("character");
            tempInfoSup = getIntent().getParcelableExtra("character_card_info_sup");
        }
    }

    @Override
    public void initUI() {
        mCharacterImage = findViewById(R.id.character_image);
        eCharacterName = findViewById(R.id.character_name);
        eCharacterIntro = findViewById(R.id.character_intro);
        if (tempCharacter != null && !TextUtils.isEmpty(tempCharacter.getUrl())) {
            mCharacterImage.setImageURI(tempCharacter.getUrl());
            mCharacterImage.getHierarchy().setActualImageScaleType(new CharacterScaleType());
        }
        // The fields are filled before initAction adds the watchers, so setText does not update
        // the cache here. Each value is copied into it by hand instead.
        if (tempInfoSup != null) {
            if (!TextUtils.isEmpty(tempInfoSup.getName())) {
                eCharacterName.setText(tempInfoSup.getName());
                mCharacterName = tempInfoSup.getName();
                eCharacterName.requestFocus();
            }
            if (!TextUtils.isEmpty(tempInfoSup.getIntro())) {
                eCharacterIntro.setText(tempInfoSup.getIntro());
                mCharacterIntro = tempInfoSup.getIntro();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The draft result is set before super.onBackPressed closes the activity, so it goes back
        // to the caller.
        saveCharacterCardSup();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_info_supplement);
        // initOther must run first because initUI reads tempCharacter and tempInfoSup. initAction
        // must follow initUI because it uses the EditTexts that initUI finds.
        initOther();
        initUI();
        initAction();
        render();
    }
}
