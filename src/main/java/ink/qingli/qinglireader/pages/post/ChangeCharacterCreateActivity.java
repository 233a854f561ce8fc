/*
 * Shows a two-column grid of character templates loaded through PostAction, under a header row,
 * for changing the mould of an existing character. onCreate reads the character and article id,
 * builds the adapter over the shared dlist, and then loads the templates. When a GO_DOLLMAKER
 * result comes back with data, it is handed unchanged to this screen's caller and the screen
 * closes.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.adapter.ChangeModAdapter;
import ink.qingli.qinglireader.pages.post.decoration.DolImageDecoration;
import ink.qingli.qinglireader.pages.post.holder.ChangeModHeaderHolder;

import java.util.ArrayList;
import java.util.List;

public class ChangeCharacterCreateActivity extends BaseActionBarActivity {

    private PostAction postAction;
    private ChangeModHeaderHolder changeModHeaderHolder;

    private RecyclerView mRecycle;
    private ChangeModAdapter characterCreateAdapter;
    /**
     * The adapter holds this same list object, so getData refills it in place instead of replacing
     * it.
     */
    private List<Doll> dlist = new ArrayList<>();
    /**
     * Public request code whose results onActivityResult forwards; CharacterCreateActivity uses
     * the same value.
     */
    public static final int GO_DOLLMAKER = 2345;
    private Character character;
    private String article_id;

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
            // Failures are ignored, so the grid keeps whatever it showed before, which is empty on
            // the first load.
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
        if (actionTitle != null) actionTitle.setText(getString(R.string.change_character_mould));
    }

    @Override
    public void initOther() {
        postAction = new PostAction(this);
        // Both extras may be null and are handed to the adapter as they are in initUI, which is
        // why initOther runs first.
        character = getIntent().getParcelableExtra("character");
        article_id = getIntent().getStringExtra("article_id");
    }

    @Override
    public void initUI() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        changeModHeaderHolder = new ChangeModHeaderHolder(mInflater.inflate(R.layout.components_character_changemod_header, null));
        mRecycle = findViewById(R.id.create_recycle);
        characterCreateAdapter = new ChangeModAdapter(dlist, changeModHeaderHolder, character, article_id, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and fills both columns; each template after it takes
                // one.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations and null data are ignored and the screen stays open.
        if (requestCode == GO_DOLLMAKER && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
