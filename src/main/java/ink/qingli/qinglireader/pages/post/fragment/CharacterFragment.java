/*
 * Shows a story's characters in a two-column grid split into three lists: pinned (topList),
 * ordinary (clist) and folded (foldList). onCreateView reads the PostDetail argument and builds
 * the grid, and render then starts the character load. CharacterSuccHandler fills clist, starts
 * the pinned and folded loads and, once both answer, strips those characters out of clist. The
 * adapter's pin, unpin, fold and unfold callbacks move one character between lists, refresh the
 * grid, then save the change with a task while mLoading is shown; while it is visible, further
 * moves are refused. The search box swaps the adapter's ordinary list for the matches, and
 * getClist returns the pinned characters followed by the ordinary ones.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.stream.CharacterDataWrapper;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.components.layout.FixGridLayoutManager;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.action.CharacterAction;
import ink.qingli.qinglireader.pages.manager.adapter.CharacterGridAdapter;
import ink.qingli.qinglireader.pages.manager.decoration.CharacterDecoration;
import ink.qingli.qinglireader.pages.post.daotask.DisTopOrFoldTask;
import ink.qingli.qinglireader.pages.post.daotask.DoFoldTask;
import ink.qingli.qinglireader.pages.post.daotask.DoTopTask;
import ink.qingli.qinglireader.pages.post.daotask.GetCharacterFoldTask;
import ink.qingli.qinglireader.pages.post.daotask.GetCharacterTopTask;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.TopCharacterListener;
import ink.qingli.qinglireader.pages.post.listener.UpdateCharacterListener;
import ink.qingli.qinglireader.pages.post.task.SearchCharacterTask;
import ink.qingli.qinglireader.pages.manager.CharacterManagerActivity;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

import java.util.ArrayList;
import java.util.List;

public class CharacterFragment extends BaseFragment implements StreamUpdateListener<Character>, TopCharacterListener {

    /**
     * Ordinary characters in grid order; the move handlers below take a character out of one list
     * before adding it to another, and CharacterSuccHandler removes pinned and folded entries from
     * it after loading.
     */
    List<Character> clist = new ArrayList<>();
    /**
     * Folded characters, filled by getFoldList and foldCharacterSucc and emptied by
     * cancelFoldCharacterSucc.
     */
    List<Character> foldList = new ArrayList<>();
    /**
     * Pinned characters, most recent pin first because TopCharacterSucc inserts at index 0.
     */
    List<Character> topList = new ArrayList<>();

    private RecyclerView mRecycleView;

    private EditText mSearchContent;

    private View mAddCharacter;

    private LinearLayout mImportCharacter;

    private PostDetail postDetail;

    private UpdateCharacterListener updateCharacterListener;

    private EmptyPageHolder emptyPageHolder;

    private CharacterGridAdapter characterGridAdapter;

    private LinearLayout mCharacterGuide;

    private CharacterAction mCharacterAction;

    private ActionListener<Void> doTopListener;
    private ActionListener<Void> doFoldListener;
    private ActionListener<Void> disTopListener;
    private ActionListener<Void> disFoldListener;
    private ActionListener<List<Character>> actionFoldListener;
    private ActionListener<List<Character>> actionTopListener;

    /**
     * Progress bar that doubles as a busy flag: the four pin and fold handlers return early while
     * it is visible, so a second move cannot start before the first one's save task reports back.
     */
    View mLoading;

    @Override
    public void insert(int index, Character data) {

    }

    /**
     * index must be a valid clist position; before initUI has built the adapter, clist is left
     * untouched. Rebinding the range from index onward keeps the following cells' positions
     * current.
     */
    @Override
    public void delete(int index) {
        if (characterGridAdapter != null) {
            clist.remove(index);
            characterGridAdapter.notifyItemRemoved(index);
            characterGridAdapter.notifyItemRangeChanged(index, characterGridAdapter.getItemCount());
        }
        judegeEmpty();
        if (updateCharacterListener != null){
            updateCharacterListener.needUpdate();
        }
    }

    /**
     * Only rebinds the cell at index; no list is changed here.
     */
    @Override
    public void update(int index) {
        if (characterGridAdapter != null) {
            characterGridAdapter.notifyItemChanged(index);
        }
        judegeEmpty();
        if (updateCharacterListener != null){
            updateCharacterListener.needUpdate();
        }
    }

    @Override
    public void swap(int from, int to) {

    }

    /**
     * Appends to the end of clist and rebinds the whole range from 0, not just the new cell.
     */
    @Override
    public void insert(Character data) {
        if (characterGridAdapter != null) {
            clist.add(data);
            characterGridAdapter.notifyItemInserted(clist.size() - 1);
            characterGridAdapter.notifyItemRangeChanged(0, characterGridAdapter.getItemCount());
        }
        judegeEmpty();
        if (updateCharacterListener != null){
            updateCharacterListener.needUpdate();
        }
    }

    /**
     * needUpdate calls after list changes reach the host activity only when it implements
     * UpdateCharacterListener; otherwise they are skipped.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof UpdateCharacterListener) {
            updateCharacterListener = (UpdateCharacterListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initOther sets postDetail and mCharacterAction, which the later steps
        // need; without a postdetail argument initUI returns before finding any view, and
        // initAction and render then skip their work.
        View view = inflater.inflate(R.layout.fragment_character_manager, container, false);
        initOther();
        initUI(view);
        initAction();
        render();
        showGuide();
        return view;
    }

    @Override
    public void initOther() {
        if (getArguments() != null && getActivity() != null) {
            mCharacterAction = new CharacterAction(getActivity());
            postDetail = getArguments().getParcelable("postdetail");
        }
    }

    @Override
    public void initUI(View view) {
        if (postDetail == null || getActivity() == null) return;
        mRecycleView = view.findViewById(R.id.character_manager);
        // Two columns; the lookup below gives HIDE_LINE rows both columns and every other row one.
        GridLayoutManager layoutManager = new FixGridLayoutManager(getActivity(), 2);
        mRecycleView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (characterGridAdapter != null) {
                    int type = characterGridAdapter.getItemViewType(position);
                    switch (type) {
                        case CharacterGridAdapter.HIDE_LINE:
                            return 2;
                    }
                }
                return 1;
            }
        });


        // The adapter is built before any data arrives; clist is still empty here and is filled by
        // CharacterSuccHandler.
        characterGridAdapter = new CharacterGridAdapter(clist, foldList, topList, getActivity(), this, this, postDetail.getArticle_id());
        mRecycleView.addItemDecoration(new CharacterDecoration());

        mRecycleView.setAdapter(characterGridAdapter);

        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.add_character_try));

        mSearchContent = view.findViewById(R.id.search_content);
        mAddCharacter = view.findViewById(R.id.character_add);
        mImportCharacter = view.findViewById(R.id.import_character);
        mCharacterGuide = view.findViewById(R.id.character_guide);

        mLoading = view.findViewById(R.id.progress_bar);

        // clist is empty at this point, so the empty page shows, and the spinner stays up until
        // updateCharacterList hides it after the pinned and folded loads answer.
        if (emptyPageHolder == null) return;
        if (clist.isEmpty()) {
            emptyPageHolder.show();
        }

        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAction() {
        if (mSearchContent == null) return;

        // Empty text puts the full lists back into the adapter and re-runs the empty check; any
        // other text searches clist. When clist is empty the empty page is hidden first.
        mSearchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                if (clist.isEmpty()) {
                    if (emptyPageHolder == null) return;
                    emptyPageHolder.hide();
                }
                if (TextUtils.isEmpty(editable)){
                    if (characterGridAdapter != null) {
                        characterGridAdapter.setFoldList(foldList);
                        characterGridAdapter.setTopList(topList);
                        characterGridAdapter.setCharacterList(clist);
                        characterGridAdapter.notifyDataSetChanged();
                    }
                    if (emptyPageHolder == null) return;
                    judegeEmpty();
                } else {
                    searchCharacter(editable.toString());
                }
            }
        });
        mAddCharacter.setOnClickListener(view -> openDollFactory(view));
        mImportCharacter.setOnClickListener(view -> openCharacterCard(view));
    }

    @Override
    public void render() {
        if (getActivity() == null || postDetail == null) return;
        getCharacter();
    }

    /**
     * 根据名字进行检索，返回新的列表
     */
    private void searchCharacter(String name) {
        if (TextUtils.isEmpty(name)) {
            if (emptyPageHolder == null) return;
            emptyPageHolder.hide();
        } else {
            // Only clist is searched, with the name as the task's single argument. Error shows the
            // empty page; Succ shows it only when nothing matched and nothing is pinned, otherwise
            // the grid gets the match list, which may be empty.
            new SearchCharacterTask(clist, new ActionListener<List<CharacterDataWrapper>>() {
                @Override
                public void Error(String singleMessage) {
                    if (emptyPageHolder == null) return;
                    emptyPageHolder.show();
                }

                @Override
                public void Succ(List<CharacterDataWrapper> data) {
                    if (emptyPageHolder == null) return;
                    if (data.isEmpty() && topList.isEmpty()) {
                        emptyPageHolder.show();
                    } else {
                        List<Character> resultList = new ArrayList<>();
                        for (CharacterDataWrapper character : data) {
                            resultList.add(character.getCharacter());
                        }
                        // Matches replace only the adapter's ordinary list; clist keeps every
                        // character, and that is what the empty-text branch restores.
                        characterGridAdapter.setCharacterList(resultList);
                        characterGridAdapter.notifyDataSetChanged();
                        emptyPageHolder.hide();
                    }
                }
            }).execute(name);
        }
    }

    /**
     * Common tail of every move and of loading: a full rebind because items changed lists, the
     * empty check against all three lists, then the host update.
     */
    final void reSortCharacter() {
        if (characterGridAdapter != null) {
            characterGridAdapter.notifyDataSetChanged();
        }
        judegeEmpty();
        if (updateCharacterListener != null){
            updateCharacterListener.needUpdate();
        }
    }

    /**
     * The empty page shows only when all three lists are empty, so a story with only folded
     * characters counts as not empty.
     */
    private void judegeEmpty() {
        if (emptyPageHolder == null) return;
        if (clist.isEmpty() && topList.isEmpty() && foldList.isEmpty()) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    void openDollFactory(View view) {
        if (getActivity() == null || postDetail == null) return;
        hideGuide();
        SpRouter.goSelectDollFactory(getActivity(), postDetail.getArticle_id(), CharacterManagerActivity.GO_NEWDOLL);
    }

    /**
     * 打开收藏的角色列表
     */
    void openCharacterCard(View v) {
        if (getActivity() == null || postDetail == null) return;

        hideGuide();

        String articleId = postDetail.getArticle_id();
        SpRouter.goMineCharacterCard(getActivity(), true, articleId, WriteArticleActivityConstance.GO_IMPORT_CHARACTER);
    }

    /**
     * Pins an ordinary character found through equals. Example: clist [A, B, C], topList [P];
     * pinning B sets its top_index to 1, giving topList [B, P] and clist [A, C], then rebinds and
     * saves. If data is not in clist, the spinner is hidden again and nothing changes.
     */
    @Override
    public void TopCharacterSucc(Character data) {
        if (data == null) return;
        if (mLoading.getVisibility() == View.VISIBLE) return;

        mLoading.setVisibility(View.VISIBLE);

        int index = clist.indexOf(data);
        if (index >= 0 && index < clist.size()) {
            Character target = clist.get(index);
            target.setTop_index(1L);
            topList.add(0, target);
            clist.remove(target);
            reSortCharacter();
            // mLoading stays visible until doTopListener hides it on success or error, which keeps
            // other pin and fold moves blocked until then.
            saveTopData(target.getCharacter_id());
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 保存置顶
     */
    public void saveTopData(String character_id) {
        if (postDetail == null || getActivity() == null) return;

        // The listener is also kept in a field; each save replaces the previous one.
        doTopListener = new ActionListener<Void>() {
            @Override
            public void Error(String singleMessage) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void Succ(Void data) {
                mLoading.setVisibility(View.GONE);
            }
        };
        new DoTopTask(getActivity(), doTopListener, postDetail.getArticle_id()).execute(character_id);
    }

    /**
     * 删除置顶
     */
    public void delTopData(String character_id) {
        // cancelTopCharacterSucc has already shown the spinner, so setting it visible here only
        // keeps it up until the task answers.
        if (postDetail == null || getActivity() == null) return;
        mLoading.setVisibility(View.VISIBLE);
        disTopListener = new ActionListener<Void>() {
            @Override
            public void Error(String singleMessage) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void Succ(Void data) {
                mLoading.setVisibility(View.GONE);
            }
        };
        new DisTopOrFoldTask(getActivity(), disTopListener, postDetail.getArticle_id()).execute(character_id);
    }

    /**
     * A null character, or a call before initUI, adds nothing, but the empty check and host update
     * still run.
     */
    public void addCharacter(Character character) {
        if (character != null && characterGridAdapter != null) {
            clist.add(character);
            characterGridAdapter.notifyItemInserted(clist.size() - 1);
            characterGridAdapter.notifyItemRangeChanged(0, characterGridAdapter.getItemCount());
        }

        judegeEmpty();

        if (updateCharacterListener != null){
            updateCharacterListener.needUpdate();
        }
    }

    /**
     * Reverse of TopCharacterSucc, except that the character goes to the front of clist rather
     * than its former place: topList [B, P] with clist [A, C] becomes topList [P] with clist [B,
     * A, C], and B's top_index becomes 0.
     */
    @Override
    public void cancelTopCharacterSucc(Character data) {
        if (data == null) return;
        if (mLoading.getVisibility() == View.VISIBLE) return;

        mLoading.setVisibility(View.VISIBLE);

        int index = topList.indexOf(data);

        if (index >= 0 && index < topList.size()) {
            Character target = topList.get(index);
            target.setTop_index(0L);
            topList.remove(target);
            clist.add(0, target);
            reSortCharacter();

            delTopData(target.getCharacter_id());

        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Moves an ordinary character to the end of foldList without touching top_index. Only clist is
     * searched, so a pinned character is not found and only the spinner toggles.
     */
    @Override
    public void foldCharacterSucc(Character data) {
        if (data == null) return;
        if (mLoading.getVisibility() == View.VISIBLE) return;

        mLoading.setVisibility(View.VISIBLE);

        int index = clist.indexOf(data);

        if (index >= 0 && index < clist.size()) {
            Character target = clist.get(index);
            foldList.add(target);
            clist.remove(target);

            reSortCharacter();
            saveFolder(target.getCharacter_id());
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 保存折叠
     */
    private void saveFolder(String character_id) {
        // foldCharacterSucc has already shown mLoading; DoFoldTask's listener hides it on either
        // outcome.
        if (postDetail == null || getActivity() == null) return;
        mLoading.setVisibility(View.VISIBLE);

        doFoldListener = new ActionListener<Void>() {
            @Override
            public void Error(String singleMessage) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void Succ(Void data) {
                mLoading.setVisibility(View.GONE);
            }
        };
        new DoFoldTask(getActivity(), doFoldListener, postDetail.getArticle_id()).execute(character_id);
    }

    /**
     * 删除折叠
     */
    private void delFolder(String character_id) {
        if (postDetail == null || getActivity() == null) return;
        mLoading.setVisibility(View.VISIBLE);
        disFoldListener = new ActionListener<Void>() {
            @Override
            public void Error(String singleMessage) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void Succ(Void data) {
                mLoading.setVisibility(View.GONE);
            }
        };
        // Unfolding saves through the same DisTopOrFoldTask as unpinning, with the article id and
        // the character id.
        new DisTopOrFoldTask(getActivity(), disFoldListener, postDetail.getArticle_id()).execute(character_id);
    }

    /**
     * An unfolded character returns to the front of clist, the same as an unpinned one.
     */
    @Override
    public void cancelFoldCharacterSucc(Character data) {
        if (data == null) return;
        if (mLoading.getVisibility() == View.VISIBLE) return;

        mLoading.setVisibility(View.VISIBLE);

        int index = foldList.indexOf(data);

        if (index >= 0 && index < foldList.size()) {
            Character target = foldList.get(index);

            foldList.remove(target);
            clist.add(0, target);
            reSortCharacter();
            delFolder(target.getCharacter_id());
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces an ordinary character in place, matched through equals. Pinned and folded
     * characters are not searched, and an unmatched character changes nothing, not even the host
     * update.
     */
    public void changeCharacter(Character newCharacter) {
        if (newCharacter == null) return;
        int find = clist.indexOf(newCharacter);
        if (find >= 0 && find < clist.size()) {
            clist.set(find, newCharacter);

            if (characterGridAdapter != null) {
                characterGridAdapter.notifyItemChanged(find);
            }
            judegeEmpty();
            if (updateCharacterListener != null){
                updateCharacterListener.needUpdate();
            }
        }
    }

    private void getCharacter() {
        if (mCharacterAction == null || getActivity() == null) return;
        mLoading.setVisibility(View.VISIBLE);

        // The result goes to CharacterSuccHandler, which fills clist and then starts the pinned
        // and folded fetches. A story not uploaded yet has no article id: its characters are the
        // draft's, which SpRouter put into the PostDetail (none for a new story).
        if (TextUtils.isEmpty(postDetail.getArticle_id())) {
            new CharacterSuccHandler(this).Succ(postDetail.getCharacters() != null ? postDetail.getCharacters() : new ArrayList<>());
            return;
        }
        mCharacterAction.getArticleCharacter(new CharacterSuccHandler(this), postDetail.getArticle_id());
    }


    /**
     * Fills topList from GetCharacterTopTask, which is given the full loaded list. Success and
     * error both count the locker down by one, so updateCharacterList still runs when a load
     * fails; on error topList keeps its previous contents.
     */
    final void getTopList(SimpleMultiListener locker, List<Character> characterList) {
        actionTopListener = new ActionListener<List<Character>>() {
            @Override
            public void Error(String singleMessage) {
                locker.multiSucc(1);
            }

            @Override
            public void Succ(List<Character> data) {
                topList.clear();
                topList.addAll(data);
                locker.multiSucc(1);
            }
        };
        new GetCharacterTopTask(postDetail.getArticle_id(), getActivity(), actionTopListener).execute(characterList);
    }

    /**
     * Works like getTopList but fills foldList; both count down the same two-count locker.
     */
    final void getFoldList(SimpleMultiListener locker, List<Character> characterList) {
        actionFoldListener = new ActionListener<List<Character>>() {
            @Override
            public void Error(String singleMessage) {
                locker.multiSucc(1);
            }

            @Override
            public void Succ(List<Character> data) {
                foldList.clear();
                foldList.addAll(data);
                locker.multiSucc(1);
            }
        };
        new GetCharacterFoldTask(postDetail.getArticle_id(), getActivity(), actionFoldListener).execute(characterList);
    }


    /**
     * Builds a new list each call with the pinned characters first, then the ordinary ones in grid
     * order; folded characters are left out.
     */
    public List<Character> getClist() {
        List<Character> allList = new ArrayList<>();
        allList.addAll(topList);
        allList.addAll(clist);
        return filter(allList);
    }

    /**
     * Keeps every character whose id is not the string "0"; TextUtils.equals treats a null id as
     * unequal, so null ids are kept.
     */
    private List<Character> filter(List<Character> input) {
        List<Character> result = new ArrayList<>();
        for (Character data : input) {
            if (!TextUtils.equals(data.getCharacter_id(), "0")) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Only sets the adapter's fold flag and rebinds; the three lists are not touched.
     */
    @Override
    public void foldStats(boolean needFold) {
        if (characterGridAdapter != null) {
            characterGridAdapter.setIsFold(needFold);
            characterGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 第一次进入需要显示的提示
     */
    private void showGuide() {
        // The config flag create_character_guide reads 0 until hideGuide stores 1, so the guide
        // shows until the user taps it or opens add or import.
        if (getActivity() == null) return;
        int showed = LocalStorge.getInstance("config").getInt(getActivity(), "create_character_guide");
        if (showed == 0) {
            mCharacterGuide.setVisibility(View.VISIBLE);
            mCharacterGuide.setOnClickListener(v -> dismissGuide(v));
        }
    }

    void dismissGuide(View v) {
        hideGuide();
    }

    /**
     * The flag is stored before the fade, so a second call during the 100 ms animation does
     * nothing; the view is set GONE only when the fade ends.
     */
    private void hideGuide() {
        if (getActivity() == null) return;
        int showed = LocalStorge.getInstance("config").getInt(getActivity(), "create_character_guide");
        if (showed == 0) {
            LocalStorge.getInstance("config").setInt(getActivity(), "create_character_guide", 1);
            mCharacterGuide.animate().alpha(0).setDuration(100).setListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mCharacterGuide.setVisibility(View.GONE);
                }
            });
        }
    }
}
