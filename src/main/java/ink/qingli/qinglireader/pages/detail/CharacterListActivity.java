/*
 * Shows a character list that arrives fully formed in the intent. initOther copies the "character"
 * extra into clist and creates the page indicator. initUI builds the recycler and skeleton,
 * wrapping CharacterListAdapter in a BaseListAdapter together with the page indicator. render only
 * hides the skeleton, because the data is already local and no request is made.
 */
package ink.qingli.qinglireader.pages.detail;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.adapter.CharacterListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CharacterListActivity extends BaseActionBarActivity {
    private String article_id;
    private List<ArticleCharacter> clist = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PageIndicator mPageIndicator;
    protected BaseListAdapter mBaseListAdapter;

    private void setAdapter() {
        CharacterListAdapter mRecyclerDataAdapter = new CharacterListAdapter(this, this.clist,
                this.article_id);
        mBaseListAdapter = new BaseListAdapter(this, mRecyclerDataAdapter, mPageIndicator);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();

        // Turning off change animations stops item updates from cross-fading, so notifyItemChanged
        // redraws a row in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        skeletonHolder.hide();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.character_all_support));
        }
    }

    @Override
    public void initOther() {
        this.article_id = getIntent().getStringExtra("article_id");
        List<ArticleCharacter> characterList = getIntent().getParcelableArrayListExtra("character");
        // A missing extra leaves clist empty instead of failing.
        if (characterList != null) {
            clist.addAll(characterList);
        }
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.character_card_recycler);
        skeletonHolder = new SkeletonHolder(findViewById(R.id.skeleton_holder));
        setAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_rank_list);
        // initOther must run before initUI, because setAdapter reads article_id, clist and
        // mPageIndicator. initUI must run before render, since render hides the skeleton that
        // initUI creates.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void render() {
        getData();
    }
}
