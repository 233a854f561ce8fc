/*
 * Turns a block of typed or pasted text into narrator stream entries for the caller. Confirm
 * splits the text into lines and wraps each non-empty line in a Stream spoken by a narrator
 * character with id "0". The list is returned under "streams", while blank input closes with no
 * result set. Spans that change text metrics are stripped as the text changes. The emoji type id
 * passed in by the caller is copied onto every narrator entry.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import compat.StatusBarColor;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.utils.format.UUIDFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputTextActivity extends BaseActionBarActivity {

    private EditText mContent;

    /**
     * Read from the intent extra "emoji_type_id" in initOther, before confirm can use it; it may
     * be null.
     */
    private String emojiTypeId;
    /**
     * SplitContent appends to this list, and the whole list is sent as the result.
     */
    private List<Stream> slist = new ArrayList<>();

    /**
     * Splits on \n or \r\n, so "A\r\n\r\nB" gives "A", "" and "B"; the empty middle line is
     * skipped and two streams are made. Lines holding only spaces are not empty and are kept, and
     * String.split drops trailing empty lines.
     */
    private void SplitContent(String content) {
        String[] result = content.split("\\r?\\n");
        for (String s : result) {
            if (!TextUtils.isEmpty(s)) {
                Stream stream = new Stream();
                stream.setStream_type("content");
                ContentData data = new ContentData();
                data.setContent(s);
                data.setContent_type("narrator");
                Character character = new Character();
                character.setName(getString(R.string.narrator));
                // Every entry gets the same narrator character: id "0", behavior "speak",
                // third-person perspective and the localized narrator name.
                character.setCharacter_id("0");
                character.setBehavior("speak");
                character.setPerspective("third");
                character.setEmoji_type_id(emojiTypeId);
                data.setCharacter(character);
                stream.setContent_data(data);
                stream.setUUID(UUIDFormat.getUUID32());
                slist.add(stream);
            }
        }
    }

    @Override
    public void initAction() {
        super.initAction();
        actionTitle.setText(getString(R.string.input_text));
    }

    @Override
    public void initActionBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(StatusBarColor.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = LayoutInflater.from(this).inflate(R.layout.components_actionbar_confirm, null);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layout);
            view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            view.findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The blank check trims, but the untrimmed text is split, so inner blank lines
                    // are left for SplitContent to skip.
                    if (!TextUtils.isEmpty(mContent.getText().toString().trim())) {
                        SplitContent(mContent.getText().toString());
                        Intent intent = new Intent();
                        // slist is declared as List, so it is cast to Serializable to pick that
                        // putExtra overload; the ArrayList behind it implements Serializable.
                        intent.putExtra("streams", (Serializable) slist);
                        setResult(RESULT_OK, intent);
                    }
                    // finish runs on both paths. With blank input no setResult is made, so the
                    // caller gets the default canceled result.
                    finish();
                }
            });
            actionBar.setCustomView(view);
            if (view.getParent() instanceof Toolbar) {
                Toolbar parent = (Toolbar) view.getParent();
                parent.setContentInsetsAbsolute(0, 0);
            }
        }
    }

    @Override
    public void initOther() {
        super.initOther();
        emojiTypeId = getIntent().getStringExtra("emoji_type_id");
    }

    @Override
    public void initUI() {
        mContent = findViewById(R.id.text_input);
        mContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Strip spans that change text metrics, such as those carried over from pasted text
                CharacterStyle[] characterStyle = s.getSpans(0, s.length(), MetricAffectingSpan.class);
                for (CharacterStyle c : characterStyle) {
                    s.removeSpan(c);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        // initOther runs before initUI so that emojiTypeId is read from the intent before any text
        // can be confirmed.
        initOther();
        initUI();
    }
}
