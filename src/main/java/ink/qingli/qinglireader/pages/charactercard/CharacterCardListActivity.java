/*
 * Shows the user's character cards in a two-column grid that loads page by page as the user
 * scrolls. onCreate calls initOther, initUI, initAction and render in that order. initOther reads
 * the extras and creates the action and page indicator that every later step uses. Each fetch
 * sends the page indicator's start id and adds the results to clist. clist feeds an item adapter,
 * which BaseListAdapter wraps with extra rows and a last row that is redrawn to show loading. In
 * import mode, picking a card returns the imported Character to the caller. Otherwise the plus
 * button opens card creation, and the new card is put at the top.
 */
package ink.qingli.qinglireader.pages.charactercard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dispatch.TargetClickRouter;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.charactercard.adapter.CharacterCardItemAdapter;
import ink.qingli.qinglireader.pages.charactercard.decoration.CharacterCardDecoration;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.pages.manager.action.CharacterAction;
import ink.qingli.qinglireader.pages.post.CharacterCreateActivity;

import java.util.ArrayList;
import java.util.List;

public class CharacterCardListActivity extends BaseActionBarActivity implements CharacterCardControlListener {
    protected BaseListAdapter mBaseListAdapter;
    /**
     * Cards backing the item adapter given to setAdapter; every change to it here is followed by a
     * notify call on mBaseListAdapter using outer positions from getChildIndex.
     */
    private List<CharacterCard> clist = new ArrayList<>();
    private CharacterCardItemAdapter mCharacterCardItemAdapter;
    private GridLayoutManager mGridManager;
    private RecyclerView mRecyclerView;
    private PageIndicator mPageIndicator;

    private CharacterAction mCharacterAction;
    /**
     * Read from the "import_flag" extra and false when absent. When true, it hides the plus button
     * and puts the item adapter in select mode.
     */
    private boolean import_flag;
    /**
     * Sent with the chosen card id in importCharacter; null if the launching intent has no
     * "article_id" extra.
     */
    private String article_id;

    @Override
    public void initOther() {
        import_flag = getIntent().getBooleanExtra("import_flag", false);
        article_id = getIntent().getStringExtra("article_id");

        mCharacterAction = new CharacterAction(this);
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initUI() {
        if (import_flag && mMore != null) {
            mMore.setVisibility(View.INVISIBLE);
        }

        mRecyclerView = findViewById(R.id.character_card_recycler);
        setAdapter();
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skips the request while one is already running or after an empty page has marked
                // the end, so scrolling at the bottom cannot start parallel or useless fetches.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }

                mPageIndicator.setLoading(true);
                // Redraws the last outer row so it can show the new loading state before the
                // request starts.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // The page number does not pick the data, since the fetch uses the start id.
                // judgeEmpty reads it to tell whether this is still the first page.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getData();
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.my_character_cards));
        }

        if (mMore != null) {
            mMore.setImageResource(R.mipmap.icon_plus_black);
            mMore.setOnClickListener(new TargetClickRouter(6, this));
            mMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point that takes the activity explicitly and only forwards to openDollFactory.
     */
    public static void onMoreClicked(CharacterCardListActivity activity, View v) {
        activity.openDollFactory(v);
    }

    private void openDollFactory(View v) {
        // Started for result 9008, which onActivityResult waits for to put the new card on top.
        Intent intent = new Intent(this, CharacterCreateActivity.class);
        intent.putExtra("type_character_card", "character_card");
        startActivityForResult(intent, DetailContances.ADD_CHARACTER_CARD);
    }

    private void setAdapter() {
        mCharacterCardItemAdapter = new CharacterCardItemAdapter(this);
        mCharacterCardItemAdapter.setControlListener(this);
        mCharacterCardItemAdapter.setClist(clist);
        if (import_flag) {
            mCharacterCardItemAdapter.setModeSelect(true);
        }
        mBaseListAdapter = new BaseListAdapter(this, mCharacterCardItemAdapter, mPageIndicator);

        // Two spans per row, so a card that takes one span sits in a half-width column.
        mGridManager = new GridLayoutManager(this, 2);
        mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows up to and including getOtherCount's value, and the last row, take the full
                // width. All other rows take one span. For example, with getOtherCount 1 and 10
                // rows, positions 0, 1 and 9 span 2 and positions 2 to 8 span 1.
                if(position > (mCharacterCardItemAdapter.getOtherCount())
                        && position != (mBaseListAdapter.getItemCount() - 1)) return 1;
                return mGridManager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(mGridManager);
        mRecyclerView.addItemDecoration(new CharacterCardDecoration());
        mRecyclerView.setAdapter(mBaseListAdapter);

        // Turning off change animations keeps the frequent notifyItemChanged calls on the loading
        // and empty rows from cross-fading.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void render() {
        getData();
    }

    private void judgeEmpty() {
        if (mBaseListAdapter == null) return;

        // On page 1 with at most three outer rows the item adapter is flagged empty, otherwise
        // not. Both branches refresh the empty row at its outer position so it rebinds with the
        // new flag.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() <= 3) {
            mCharacterCardItemAdapter.setEmpty(true);
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getEmptyPosition()));
        } else {
            mCharacterCardItemAdapter.setEmpty(false);
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getEmptyPosition()));
        }
    }

    @Override
    public void getData() {
        if (mCharacterAction == null) return;

        mCharacterAction.getCharacterCards(new ActionListener<List<CharacterCard>>() {
            @Override
            public void Succ(List<CharacterCard> characterCards) {
                if (characterCards == null) return;
                if (characterCards.size() == 0) {
                    mPageIndicator.setEnd(true);
                }

                // A start id of "0" is treated as a fresh first request, so old cards are dropped
                // before the new ones are added.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    clist.clear();
                }

                // The offset is taken before the add: the current outer count minus one, the
                // position of the last row. For example, with 8 rows and 5 new cards, the cards
                // are reported as inserted at positions 7 to 11.
                int offset = mBaseListAdapter.getItemCount() - 1;
                clist.addAll(characterCards);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(offset, characterCards.size());
                }

                // The cursor moves to the last card's id so the next request continues after it.
                // An empty page leaves the cursor as it is and only sets the end flag.
                if (characterCards.size() > 0) {
                    mPageIndicator.setStart_id(characterCards.get(characterCards.size() - 1)
                            .getCharacter_card_id());
                }

                // Clearing the flag lets the next bottom scroll fetch again, and the last row is
                // redrawn so it stops showing loading.
                mPageIndicator.setLoading(false);

                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                // After a failure the loading flag is cleared too, so a later scroll to the bottom
                // can retry with the same start id.
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);

                judgeEmpty();
            }
        }, mPageIndicator.getStart_id());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_card_list);

        initOther();
        initUI();
        initAction();

        render();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the whole activity through recreate instead of updating the
        // current list in place.
        recreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a RESULT_OK reply to the create request with a non-null "character_card" extra
            // changes the list.
            if (requestCode == DetailContances.ADD_CHARACTER_CARD && resultCode == RESULT_OK) {
                CharacterCard character = data.getParcelableExtra("character_card");
                if (character != null) {
                    // The new card goes to index 0. Every row from its outer position onward is
                    // then marked changed so later rows rebind with their shifted positions.
                    clist.add(0, character);
                    mBaseListAdapter.notifyItemInserted(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getItemPosition(0)));
                    mBaseListAdapter.notifyItemRangeChanged(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getItemPosition(0)), mBaseListAdapter.getItemCount());
                }
            }
        }
    }

    @Override
    public void delete(int position) {
        if (mCharacterAction == null) return;
        // Rejects out-of-range positions before any request, since clist.get below would throw on
        // them.
        if (position < 0 || position >= clist.size()) return;

        mCharacterAction.delCharacterCard(new ActionListener<String>() {
            @Override
            public void Succ(String s) {
                // Rechecks the size because clist can shrink or be cleared while the delete
                // request is pending.
                if(position >= clist.size()) return;

                clist.remove(position);
                mBaseListAdapter.notifyItemRemoved(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getItemPosition(position)));
                // Rows from the removed position onward are rebound so their positions match the
                // list again.
                mBaseListAdapter.notifyItemRangeChanged(mBaseListAdapter.getChildIndex(mCharacterCardItemAdapter.getItemPosition(position)),
                        mBaseListAdapter.getItemCount());
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                // A failed delete leaves clist unchanged and only re-evaluates the empty state.
                judgeEmpty();
            }
        }, clist.get(position).getCharacter_card_id());
    }

    @Override
    public void importCharacter(int position) {
        if (mCharacterAction == null) return;
        if (position < 0 || position >= clist.size()) return;

        // Sends the chosen card's id together with article_id. On success the Character is
        // returned to the caller under "character" and this screen closes. On error nothing
        // happens and the list stays open.
        mCharacterAction.importCharacter(new ActionListener<Character>() {
            @Override
            public void Succ(Character character) {
                Intent intent = new Intent();
                intent.putExtra("character", character);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void Error(String msg) {
            }
        }, clist.get(position).getCharacter_card_id(), article_id);
    }
}
