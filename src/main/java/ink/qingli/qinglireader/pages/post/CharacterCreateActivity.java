/*
 * Shows a two-column grid of character templates under a header, for creating a new character or,
 * when the type_character_card extra equals "character_card", a character card. In card mode the
 * header's name field is hidden. Templates come from PostAction into the list the adapter shares.
 * onActivityResult passes editor results to this screen's caller and finishes; for card results it
 * also opens a share screen.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.adapter.CharacterCreateAdapter;
import ink.qingli.qinglireader.pages.post.decoration.DolImageDecoration;
import ink.qingli.qinglireader.pages.post.holder.CreateHeaderHolder;

import java.util.ArrayList;
import java.util.List;

public class CharacterCreateActivity extends BaseActionBarActivity {

    private PostAction postAction;
    private CreateHeaderHolder createHeaderHolder;

    private RecyclerView mRecycle;
    private CharacterCreateAdapter characterCreateAdapter;
    /**
     * The adapter reads this same list object, and getData refills it in place.
     */
    private List<Doll> dlist = new ArrayList<>();
    public static final int GO_DOLLMAKER = 2345;
    /**
     * Request code for character card results, handled apart from GO_DOLLMAKER in
     * onActivityResult.
     */
    public static final int GO_CHARACTER_CARD = 2346;
    private String article_id;
    private String type_create;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_character);
        initOther();
        initUI();
        render();
    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void getData() {
        postAction.getDollFactory(new ActionListener<List<Doll>>() {
            @Override
            public void Error(String meesage) {

            }

            @Override
            public void Succ(List<Doll> obj) {
                dlist.clear();
                dlist.addAll(obj);
                characterCreateAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) actionTitle.setText(getString(R.string.create_character));
    }

    @Override
    public void initOther() {
        postAction = new PostAction(this);
        article_id = getIntent().getStringExtra("article_id");
        // A null value or any value other than "character_card" keeps the plain character layout.
        type_create = getIntent().getStringExtra("type_character_card");
    }

    @Override
    public void initUI() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        createHeaderHolder = new CreateHeaderHolder(mInflater.inflate(R.layout.components_character_create_header, null));
        mRecycle = findViewById(R.id.create_recycle);
        characterCreateAdapter = new CharacterCreateAdapter(dlist, createHeaderHolder, article_id, this);
        // TextUtils.equals accepts null, so a missing extra just skips this branch.
        if (TextUtils.equals(type_create, "character_card")) {
            createHeaderHolder.hideNameContainer();
            characterCreateAdapter.setType_create(type_create);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 spans both columns; each template takes one.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecycle.addItemDecoration(new DolImageDecoration());
        mRecycle.setLayoutManager(gridLayoutManager);
        mRecycle.setAdapter(characterCreateAdapter);
        // Focus is requested once the adapter is attached; the header holder decides which view
        // takes it.
        createHeaderHolder.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Template editor results are passed straight through to this activity's caller.
        if (requestCode == GO_DOLLMAKER && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
        // A character card result goes back to a caller that waits for it (the card list, which
        // then shows the card alone); otherwise it opens the share list for that card. The two
        // checks are independent, and each one finishes the screen.
        if (requestCode == GO_CHARACTER_CARD && resultCode == RESULT_OK && data != null) {
            CharacterCard characterCard = data.getParcelableExtra("character_card");
            // The whole intent is returned, so the caller also receives the character_card extra.
            setResult(RESULT_OK, data);
            // getCallingActivity is non-null only when this screen was started for a result; in
            // that case goCharacterCardShare runs, otherwise goCharacterCardListShare does.
            if (getCallingActivity() != null) {
                SpRouter.goCharacterCardShare(this, characterCard);
            } else {
                SpRouter.goCharacterCardListShare(this, characterCard);
            }
            finish();
        }
    }
}
