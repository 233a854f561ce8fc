/*
 * Runs a search screen. The screen starts from keywords, a tag name and a selected index passed in
 * the Intent, shows the search history, suggested hot words and today's hits in one list, and
 * sends each search to a paged result fragment. Its methods share the fields searchWords, tagName
 * and the hint value stored as the EditText tag. The text watcher, the hot-word callback and
 * searchArticle read and write these together, so the search button's selected state decides
 * whether a search may run. onCreate's init steps must run in their order, because initUI wires
 * the adapter and fragment list that initOther builds.
 */
package ink.qingli.qinglireader.pages.index;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.theme.DeviceUtils;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.adapter.SearchHistoryAdapter;
import ink.qingli.qinglireader.pages.index.listener.SearchControlListener;
import ink.qingli.qinglireader.pages.index.search.SearchNovelFragment;
import ink.qingli.qinglireader.pages.index.search.SearchStoryFragment;
import ink.qingli.qinglireader.pages.index.search.action.SearchAction;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class IndexSearchActivity extends BaseActivity implements SearchControlListener {


    private RecyclerView mHistoryRecycle;
    private EditText mSearchContent;
    private ImageView mSearch;
    private ImageView mEmptyContent;
    private TextView mCancelSearch;
    private TextView mTagSearch;

    /**
     * Guards goAutoSearch, so a search passed in through the Intent runs at most once even though
     * the method is called from both onCreate and onPostCreate.
     */
    private boolean autoSearchStart;
    private String searchWords;
    private String tagName;
    /**
     * Comes from the article_type extra; 2 asks the pager for its second page, and any other value
     * picks the first.
     */
    private int from;

    private ViewPager mViewpager;
    private TabLayout mTablayout;

    private SearchAction searchAction;
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * These are the history strings; the same list object goes to the adapter, so it is refilled
     * in place and never reassigned.
     */
    private List<String> history_record = new ArrayList<>();

    /**
     * A value of -1, which is also the default when the extra is missing, means nothing is
     * selected, and only then does getRecommendData load today's hits.
     */
    private int selectedIndex;


    /**
     * Parallel to flist: position i holds the tab title for fragment i, and the pager adapter
     * indexes both lists with the same position.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> flist = new ArrayList<>();
    private List<Feed> feedList = new ArrayList<>();

    private User user;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Arguments are read before initOther, because the fragment bundle built there copies
        // searchWords, selectedIndex and tagName.
        initArgs();
        initOther();
        initActionBar();
        initUI();
        initAction();
        render();
        stats();
        // This call may start a search from the Intent's keywords; it comes last so that the
        // views, listeners and fragment it uses already exist.
        goAutoSearch();
    }

    @Override
    public void initArgs() {
        searchWords = getIntent().getStringExtra("search_keywords");
        selectedIndex = getIntent().getIntExtra("search_select",-1);
        tagName = getIntent().getStringExtra("tag_name");
        from = getIntent().getIntExtra("article_type",1);
        // Null extras are turned into "", so later isEmpty checks, equality checks and the bundle
        // values never have to deal with null.
        if(TextUtils.isEmpty(searchWords)){
            searchWords = "";
        }

        if(TextUtils.isEmpty(tagName)){
            tagName = "";
        }
    }

    @Override
    public void initOther() {
        searchAction = new SearchAction(this);
        user = SessionStore.getInstance().getSession(this);
        // The adapter receives this activity both as its context and as its SearchControlListener,
        // so taps in the list call back into searchItem and emptyHistoryRecord.
        searchHistoryAdapter = new SearchHistoryAdapter(history_record,feedList,this,this);

        titles.add(getString(R.string.novel));

        Bundle bundle = new Bundle();
        bundle.putString("search_keywords", searchWords);
        bundle.putInt("search_select", selectedIndex);
        bundle.putString("tag_name",tagName);

        // The field is declared further down the class; searchArticle later sends reSearch to this
        // instance.
        searchNovelFragment = new SearchNovelFragment();
        searchNovelFragment.setArguments(bundle);

        flist.add(searchNovelFragment);
    }

    @Override
    public void initActionBar() {
        int currentapiVersion=Build.VERSION.SDK_INT;
        // Gray is set first as the fallback. On API 23 and later it is replaced with white, and
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs API 23, switches to dark status icons so
        // they stay visible on white.
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (currentapiVersion >= 23) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initUI() {
        mSearch = findViewById(R.id.search_button);
        mSearchContent = findViewById(R.id.search_content);
        mEmptyContent = findViewById(R.id.empty_content);
        mCancelSearch = findViewById(R.id.cancel_search);
        mViewpager = findViewById(R.id.search_viewpager);
        mTablayout = findViewById(R.id.tab_layout);
        mTagSearch = findViewById(R.id.tag_search_tv);
        mHistoryRecycle = findViewById(R.id.index_recycler);
        mHistoryRecycle.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRecycle.setAdapter(searchHistoryAdapter);

        // With a tag passed in, the tag chip replaces the history list and the hint is blanked;
        // without one, the chip's parent is hidden and the normal prompt is shown.
        if(!TextUtils.isEmpty(tagName)){
            ((View)mTagSearch.getParent()).setVisibility(View.VISIBLE);
            mTagSearch.setText(tagName);
            mHistoryRecycle.setVisibility(View.GONE);
            mSearchContent.setHint("");
        }else{
            ((View) mTagSearch.getParent()).setVisibility(View.GONE);
            mSearchContent.setHint(getString(R.string.please_type_search_content));
        }


        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return flist.size();
            }

            @Override
            public Fragment getItem(int position) {
                return flist.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // A limit of 2 keeps up to two pages on each side of the current one alive, so result
        // fragments are not rebuilt when the page changes.
        mViewpager.setOffscreenPageLimit(2);
        mTablayout.setupWithViewPager(mViewpager);
        if(from==2){
            mViewpager.setCurrentItem(1);
        }else{
            mViewpager.setCurrentItem(0);
        }

        // 隐藏标签栏
        mTablayout.setVisibility(View.GONE);
    }

    @Override
    public void initAction() {
        mSearchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button becomes active when there is typed text, an active tag, or a hot-word
                // value stored as the EditText tag. That means an empty box can still search for
                // the suggested hint.
                if(TextUtils.isEmpty(s.toString())&&TextUtils.isEmpty(tagName)&&null==mSearchContent.getTag()){
                    mSearch.setSelected(false);
                    mSearch.setImageResource(R.mipmap.icon_search_gray);
                }else{
                    mSearch.setSelected(true);
                    mEmptyContent.setVisibility(View.VISIBLE);
                    mSearch.setImageResource(R.mipmap.icon_search_black);
                }

                // searchWords mirrors the box on every edit, including the programmatic setText
                // calls in searchItem, clearSearchText and searchArticle.
                searchWords = s.toString();
            }
        });
        mSearchContent.setOnEditorActionListener(this::handleEditorAction);
        mEmptyContent.setOnClickListener(this::clearSearchText);
        mCancelSearch.setOnClickListener(this::closePage);
        mSearch.setOnClickListener(this::onSearchClick);
        ((View)mTagSearch.getParent()).setOnClickListener(this::clearTagFilter);
    }

    @Override
    public void render() {
        // The history comes from local storage and appears at once; the hot words and
        // recommendations arrive later through async callbacks that refresh the same adapter.
        getHistorySearchData();
        mSearchContent.requestFocus();
        getHotData();
        getRecommendData();
    }

    /**
     * 获取历史搜索记录
     */
    private void getHistorySearchData() {

        history_record.clear();
        history_record.addAll(getHistoryRecordCache());
        // The adapter is always created in initOther before this runs, so the null check only
        // protects against a changed call order.
        if(searchHistoryAdapter!=null){
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    // 获取搜索热点
    private void getHotData() {
        searchAction.getSearchHot(new ActionListener<List<TagFilter>>(){

            @Override
            public void Succ(List<TagFilter> data) {
                if(data==null||data.isEmpty())return;
                if(searchHistoryAdapter!=null){

                    // In free-text mode the shuffled list gives a random suggestion. For example,
                    // with five hot tags, one becomes the hint, its value becomes the EditText tag
                    // that searchArticle falls back on, and the other four are listed. With a tag
                    // active, all of them are listed and the hint stays blank.
                    if(TextUtils.isEmpty(tagName)) {
                        // The shuffle reorders the list received from the callback in place.
                        Collections.shuffle(data);
                        // 随机选取推荐
                        mSearchContent.setHint(data.get(0).getName());
                        mSearchContent.setTag(data.get(0).getValue());
                        // The button is activated without a text change, so pressing search right
                        // away uses the hint's value.
                        mSearch.setSelected(true);
                        searchHistoryAdapter.setFeedList(data.subList(1,data.size()));
                    }else{
                        searchHistoryAdapter.setFeedList(data);
                    }

                    searchHistoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Error(String errorMessage) {

            }
        },UserMainTypeContent.getInstance().getMt(this));
    }

    /**
     * 获取最热作品
     */
    private void getRecommendData() {
        // 未指定选中项时获取热门
        if(selectedIndex == -1){
            IndexAction indexAction = new IndexAction(this);
            indexAction.getRecommendTodayHit(new ActionListener<List<Feed>>() {
                @Override
                public void Succ(List<Feed> data) {

                    // A null result leaves the previous hits untouched; a non-null list, even an
                    // empty one, replaces them.
                    if(data!=null){
                        feedList.clear();
                        feedList.addAll(data);
                        if(searchHistoryAdapter!=null){
                            searchHistoryAdapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void Error(String errorMessage) {

                }
            }, UserMainTypeContent.getInstance().getMt(this));
        }else{
            if(searchHistoryAdapter!=null){
                searchHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This two-argument overload is the one Android calls for persistable activities;
     * autoSearchStart makes a second call after onCreate do nothing.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        goAutoSearch();
    }

    /**
     * 从外部传入的搜索主动进行一次搜索
     */
    private void goAutoSearch(){
        // Searching with empty keywords is skipped, so the history view stays visible when no
        // keywords were passed in.
        if(TextUtils.isEmpty(searchWords)||autoSearchStart){
            return;
        }
        searchItem(searchWords);
        autoSearchStart = true;
    }

    /**
     * 清空搜索记录
     */
    @Override
    public void emptyHistoryRecord() {
        // Storage is written first and then the in-memory list is cleared; both must happen, or
        // the history would come back on the next visit or stay until the next visit.
        setHistoryRecordCache(new ArrayList<>());
        history_record.clear();
        if(searchHistoryAdapter!=null){
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 一键搜索
     */
    @Override
    public void searchItem(String keywords) {
        // Selecting the button first lets the gate in searchArticle pass even if the text watcher
        // has not yet turned the button on.
        mSearch.setSelected(true);
        searchWords = keywords;
        mSearchContent.setText(searchWords);
        searchArticle();
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View vf = getCurrentFocus();
        if (vf != null)
            imm.hideSoftInputFromWindow(vf.getWindowToken(), 0);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {

        // Any IME action of search, done or send, or a hardware Enter key-down, starts a search.
        // Returning true in every case consumes the action, so the keyboard never performs its own
        // default.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && KeyEvent.ACTION_DOWN == event.getAction())) {
            searchArticle();
        }
        return true;
    }

    private void clearSearchText(View view){
        // setText runs the text watcher, which can turn the button back on when a tag or hint
        // value exists; the next lines then set searchWords to "" and force the button off, so
        // clearing never leaves a search ready.
        mSearchContent.setText("");
        searchWords = "";
        mSearch.setSelected(false);
    }

    private void closePage(View view){
        finish();
    }

    private void onSearchClick(View view){
        searchArticle();
    }

    private void clearTagFilter(View view){
        ((View)mTagSearch.getParent()).setVisibility(View.GONE);
        // tagName is cleared before searchArticle, so the search that follows uses only the text,
        // or the hint value if the box is empty.
        tagName = "";
        mSearchContent.setHint(getString(R.string.please_type_search_content));
        searchArticle();
    }

    private SearchNovelFragment searchNovelFragment;
    private SearchStoryFragment searchStoryFragment;

    /**
     * 搜索文章事件集中处理
     */
    private void searchArticle() {

        // Fallback to the suggested hot word. For example, with an empty box, no tag and a stored
        // value "x", searchWords becomes "x" and is written into the box, which also triggers the
        // watcher.
        if(TextUtils.isEmpty(searchWords)&&TextUtils.isEmpty(tagName)&&null!=mSearchContent.getTag()){
            searchWords = (String) mSearchContent.getTag();
            mSearchContent.setText(searchWords);
        }

        //当搜索内容不为空时候
        if (mSearch.isSelected() && (!TextUtils.isEmpty(searchWords) || !TextUtils.isEmpty(tagName))) {


            //缓存更新一下search的记录
            if (!TextUtils.isEmpty(searchWords) && !history_record.contains(searchWords)) {
                history_record.add(searchWords);

                if (searchHistoryAdapter != null)
                    searchHistoryAdapter.notifyDataSetChanged();
            }
            hideSoftKeyBoard();

            //将搜索内容写入搜索记录缓存
            setHistoryRecordCache(history_record);

            // Each result fragment receives both the keywords and the tag, and this happens only
            // when the fragment exists.
            if (searchNovelFragment != null)
                searchNovelFragment.reSearch(searchWords,tagName);

            if (searchStoryFragment != null)
                searchStoryFragment.reSearch(searchWords,tagName);

            // The history list is hidden once results are shown; it is not made visible again
            // anywhere in this class.
            mHistoryRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * 获取搜索记录
     */
    private List<String> getHistoryRecordCache() {
        List<String> history_list = new ArrayList<>();
        // History is stored per user id. Without a session or uid the method returns an empty
        // list, and setHistoryRecordCache does not write, so history then lasts only while this
        // screen is open.
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            history_list = LocalStorge.getInstance(user.getUid()).getList(this, "history_search");
        }
        return history_list;
    }


    /**
     * 更新搜索记录
     */
    private void setHistoryRecordCache(List<String> history_records) {
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            LocalStorge.getInstance(user.getUid()).setList(this, "history_search", history_records);
        }
    }

    private void stats() {
        // Logs an enter_search event with the shared common properties, once per onCreate.
        SendStatsWrapper.trackCustomKVEvent(this, "enter_search", CommonProperties.getCommonProperties(this, new Properties()));
    }



}
