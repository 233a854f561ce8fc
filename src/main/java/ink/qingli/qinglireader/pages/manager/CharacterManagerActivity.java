/*
 * Shows a work's characters in a two-column grid and keeps that grid in step with edits. initOther
 * must run before initUI, because the adapter is built from clist and article_id. New or changed
 * characters arrive either through onActivityResult or through the adapter's insert and update
 * callbacks. Each path changes clist, notifies the adapter and sets RESULT_OK so the caller knows
 * the list changed.
 */
package ink.qingli.qinglireader.pages.manager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.manager.adapter.CharacterGridAdapter;
import ink.qingli.qinglireader.pages.manager.decoration.CharacterDecoration;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.TopCharacterListener;

import java.util.ArrayList;
import java.util.List;

public class CharacterManagerActivity extends BaseActionBarActivity implements StreamUpdateListener<Character>, TopCharacterListener {
    /**
     * The adapter is built on this same list, so each change made here must be followed by a
     * matching notify call.
     */
    private List<Character> clist = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell a newly created character from an edited
     * one.
     */
    public static final int GO_NEWDOLL = 2133;
    public static final int GO_CHANGEDOLL = 2134;
    private RecyclerView mRecycleView;
    private CharacterGridAdapter characterGridAdapter;
    private String article_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_manager);
        initOther();
        initUI();
    }

    @Override
    public void initOther() {
        // The extra is cast without a check. When it is absent, clist stays empty. Adding into the
        // existing list keeps the field pointing at the object the adapter will use.
        List<Character> characterList = (List<Character>)getIntent().getSerializableExtra("character");
        if(characterList != null){
            clist.addAll(characterList);
        }
        article_id = getIntent().getStringExtra("article_id");
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if(actionTitle != null){
            actionTitle.setText(getString(R.string.character_manager));
        }
    }

    @Override
    public void initUI() {
        mRecycleView = findViewById(R.id.character_manager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecycleView.setLayoutManager(gridLayoutManager);
        // The activity is passed for each listener argument, so the adapter's callbacks reach the
        // methods below.
        characterGridAdapter = new CharacterGridAdapter(clist, new ArrayList<>(), new ArrayList<>(), this, this, this, article_id);
        mRecycleView.addItemDecoration(new CharacterDecoration());
        mRecycleView.setAdapter(characterGridAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GO_NEWDOLL && resultCode == RESULT_OK){
            if (data != null) {
                Character c = data.getParcelableExtra("character");
                if(c != null && characterGridAdapter != null){
                    // New characters go to the front. With 3 items, the insert makes 4, and the
                    // range change rebinds positions 0 to 3 so every shifted row is redrawn.
                    clist.add(0, c);
                    characterGridAdapter.notifyItemInserted(0);
                    characterGridAdapter.notifyItemRangeChanged(0, characterGridAdapter.getItemCount());
                    setResult(RESULT_OK);
                }
            }
        }
        if (requestCode == GO_CHANGEDOLL && resultCode == RESULT_OK){
            if (data != null) {
                Character c = data.getParcelableExtra("character");
                // The returned character is found in clist by equals and replaced at the same
                // position, so the grid order does not change.
                int currentPosition = clist.indexOf(c);
                clist.set(currentPosition, c);
                if(characterGridAdapter != null){
                    characterGridAdapter.notifyItemChanged(currentPosition);
                    setResult(RESULT_OK);
                }
            }
        }
    }

    @Override
    public void delete(int position) {

    }

    @Override
    public void insert(int position, Character character) {

    }

    @Override
    public void update(int position) {
        // Only the row at position is redrawn; clist itself is not changed here.
        if(characterGridAdapter != null){
            characterGridAdapter.notifyItemChanged(position);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void insert(Character character) {
        if(characterGridAdapter != null){
            // This is the same front insertion as a GO_NEWDOLL result, and it sets the same
            // result.
            clist.add(0, character);
            characterGridAdapter.notifyItemInserted(0);
            characterGridAdapter.notifyItemRangeChanged(0, characterGridAdapter.getItemCount());
            setResult(RESULT_OK);
        }
    }

    @Override
    public void swap(int fromPosition, int toPosition) {

    }

    @Override
    public void foldStats(boolean isFold) {

    }

    @Override
    public void TopCharacterSucc(Character character) {

    }

    @Override
    public void cancelTopCharacterSucc(Character character) {

    }

    @Override
    public void foldCharacterSucc(Character character) {

    }

    @Override
    public void cancelFoldCharacterSucc(Character character) {

    }
}
