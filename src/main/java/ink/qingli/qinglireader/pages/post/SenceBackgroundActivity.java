/*
 * Lets the user pick a scene background, either by browsing categories or by searching, and hands
 * the pick back to the calling activity. onCreate reads the caller's index and background id,
 * builds the views, wires the listeners, then fetches the categories. A successful fetch rebuilds
 * the title list with a "recent use" entry first and installs a ViewPager2 adapter whose page 0 is
 * the recent fragment and page n shows category n-1. Typing runs SearchSenceTask over the loaded
 * categories and shows the hits in a grid overlay, and tapping a title closes that overlay. A
 * chosen scene is written locally and returned through setResult together with the index and id
 * that came in.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.post.SenceType;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.api.bean.stream.SenceDataWrapper;
import ink.qingli.qinglireader.components.layout.FixGridLayoutManager;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.adapter.SceneTitleAdapter;
import ink.qingli.qinglireader.pages.post.adapter.SenceItemAdapter;
import ink.qingli.qinglireader.pages.post.fragment.RecentSenceFragment;
import ink.qingli.qinglireader.pages.post.fragment.SenceFragment;
import ink.qingli.qinglireader.pages.post.listener.SceneTitleListener;
import ink.qingli.qinglireader.pages.post.task.SearchSenceTask;
import ink.qingli.qinglireader.pages.post.task.WriteSenceLocalTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.theme.DeviceUtils;

public class SenceBackgroundActivity extends BaseActionBarActivity implements SceneTitleListener {
    private EditText mSearchEdit;

    private RecyclerView mSearch;
    private RecyclerView mTitle;

    private ViewPager2 mViewpager;

    private SenceItemAdapter senceItemAdapter;
    private SceneTitleAdapter sceneTitleAdapter;
    private BaseListAdapter mBaseListAdapter;

    private ImageView mToTop;

    /**
     * Categories from the last successful fetch, in server order; pager page i+1 shows slist[i],
     * and every search runs over this same list.
     */
    private List<SenceType> slist=new ArrayList<>();
    /**
     * Search results, shared by reference with senceItemAdapter, so they are cleared and refilled
     * in place and the adapter only needs notifyDataSetChanged.
     */
    private List<SenceData> senceData =new ArrayList<>();
    /**
     * Every sence_background_id seen in the fetched categories, mapped to true and handed to the
     * recent fragment; entries are added on each fetch but never cleared.
     */
    private Map<String,Boolean> ids=new HashMap<>();

    private PostAction postAction;

    private FixGridLayoutManager mGridManager;
    private EmptyPageHolder emptyPageHolder;
    private PageIndicator mPageIndicator;


    /**
     * Caller-supplied index, -1 when the intent has none; it is passed to every fragment and
     * echoed back in the result.
     */
    private int index;
    private String sence_background_id;

    /**
     * Tab labels: position 0 is the recent-use label and position n is slist[n-1], so its size is
     * also the pager's page count.
     */
    private List<String> titles=new ArrayList<>();

    /**
     * Builds the recent-use page; the ids map is sent as a Serializable, which works because it is
     * a HashMap.
     */
    private Fragment createLocalFragment(){
        Fragment remoteFragment=new RecentSenceFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putSerializable("sence_background_ids",(Serializable) ids);
        bundle.putString("sence_background_id",sence_background_id);
        remoteFragment.setArguments(bundle);
        return remoteFragment;
    }

    /**
     * Builds the page for one category from its scene list, plus the same index and id as the
     * recent page.
     */
    private Fragment createRemoteFragment(List<SenceData> dataList){
        Fragment remoteFragment=new SenceFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("sence",(Serializable) dataList);
        bundle.putInt("index",index);
        bundle.putString("sence_background_id",sence_background_id);
        remoteFragment.setArguments(bundle);
        return remoteFragment;
    }

    /**
     * Position of the highlighted title, kept so its old row can be redrawn when the selection
     * moves or is cleared.
     */
    private int currentTitle=0;

    // Entry points invoked by the shared click/dispatch listeners
    public static void onToTopClick(SenceBackgroundActivity senceBackgroundActivity, View view) {
        senceBackgroundActivity.scrollToTop(view);
    }

    public static void onSenceChosen(SenceBackgroundActivity senceBackgroundActivity, SenceData senceData) {
        senceBackgroundActivity.returnSelectedSence(senceData);
    }

    private void scrollToTop(View view){
        if(mGridManager !=null){
            mGridManager.scrollToPosition(0);
        }
    }

    /**
     * Saves the pick with WriteSenceLocalTask, then returns RESULT_OK with the scene, index and id
     * and closes this screen.
     */
    private void returnSelectedSence(SenceData senceData){
        new WriteSenceLocalTask(this).execute(senceData);
        Intent intent=new Intent();
        intent.putExtra("sence",senceData);
        intent.putExtra("index",index);
        intent.putExtra("sence_background_id",sence_background_id);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void setAdapter(){
        sceneTitleAdapter=new SceneTitleAdapter(titles,this,this);
        mBaseListAdapter=new BaseListAdapter(this,sceneTitleAdapter,mPageIndicator);
        mTitle.setAdapter(mBaseListAdapter);
    }

    private void setFragmentAdapter(){
        // A new adapter is installed after each successful fetch, so the page count always follows
        // the rebuilt titles list.
        mViewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if(position==0){
                    return createLocalFragment();
                }else{
                    // Position 3 maps to slist.get(2); a position with no matching category falls
                    // back to the recent page rather than throwing.
                    int i=position-1;
                    if(i>=0&&i<slist.size()){
                        return createRemoteFragment(slist.get(i).getData());
                    }else{
                        return createLocalFragment();
                    }
                }
            }

            @Override
            public int getItemCount() {
                return titles.size();
            }
        });
    }

    @Override
    public void getData() {
        postAction.getSence(new ActionListener<List<SenceType>>() {
            @Override
            public void Error(String error) {
                Toast.makeText(SenceBackgroundActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(List<SenceType> list) {
                // slist and titles are rebuilt in the same loop so label k and category k stay
                // aligned.
                slist.clear();
                slist.addAll(list);

                titles.clear();
                for (SenceType senceType:slist){
                    for (SenceData senceData:senceType.getData()){
                        ids.put(senceData.getSence_background_id(),true);
                    }
                    titles.add(senceType.getName());
                }
                // Inserted after the loop so each category shifts to position k+1, matching the
                // position-1 offset in createFragment.
                titles.add(0,getString(R.string.recent_use));

                if(mBaseListAdapter!=null){
                    mBaseListAdapter.notifyDataSetChanged();
                }

                // The adapter must exist before setCurrentItem, otherwise the pager has no pages
                // to move to.
                setFragmentAdapter();

                mViewpager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void initAction() {
        mSearchEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Non-empty text shows the search grid and the to-top button; clearing the text
                // hides both along with the empty page.
                if(!TextUtils.isEmpty(s)){
                    mSearch.setVisibility(View.VISIBLE);
                    mToTop.setVisibility(View.VISIBLE);

                    // A new task runs on every text change, and each successful result replaces
                    // the whole contents of senceData.
                    SearchSenceTask searchSenceTask=new SearchSenceTask(slist,new ActionListener<List<SenceDataWrapper>>() {
                        @Override
                        public void Error(String error) {
                            emptyPageHolder.show();
                        }

                        @Override
                        public void Succ(List<SenceDataWrapper> sceneTitles) {

                            senceData.clear();
                            for (SenceDataWrapper sceneTitleWrapper:sceneTitles){
                                senceData.add(sceneTitleWrapper.getSenceData());
                            }

                            if(sceneTitleAdapter!=null&&mBaseListAdapter!=null){
                                // Selection -1 clears the title highlight while results show; the
                                // old row is found through getChildIndex because the title adapter
                                // is wrapped in BaseListAdapter.
                                sceneTitleAdapter.setSelected(-1);
                                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(currentTitle));
                            }

                            if(senceItemAdapter!=null){
                                senceItemAdapter.notifyDataSetChanged();
                            }

                            // An empty result shows the empty page over the grid; any hit hides it
                            // again.
                            if(sceneTitles.isEmpty()){
                                emptyPageHolder.show();
                            }else{
                                emptyPageHolder.hide();
                            }
                        }
                    });
                    searchSenceTask.execute(s.toString());

                }else{
                    mSearch.setVisibility(View.GONE);
                    mToTop.setVisibility(View.GONE);
                    emptyPageHolder.hide();
                }
            }
        });

        mToTop.setOnClickListener(new ActionClickRouter(12,this));
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        if(actionTitle!=null){
            actionTitle.setText(getString(R.string.insert_background));
        }

        // The gray status bar is set first; on API 23 and up it is replaced by white with the
        // light-status-bar flag so the icons turn dark, a flag that older versions lack.
        int version=Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));

        if (version >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(),getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initOther() {
        // Runs before initUI so sence_background_id is already read when SenceItemAdapter is
        // built.
        postAction=new PostAction(this);
        mPageIndicator=new PageIndicator();

        index=getIntent().getIntExtra("index",-1);
        sence_background_id=getIntent().getStringExtra("sence_background_id");

    }

    @Override
    public void initUI() {
        mSearch=(RecyclerView)findViewById(R.id.search_recycle);
        mTitle=(RecyclerView)findViewById(R.id.scene_title_recycle);
        mViewpager=(ViewPager2)findViewById(R.id.sence_viewpager);
        // Swiping is off, so pages change only through setCurrentTitle.
        mViewpager.setUserInputEnabled(false);

        mSearchEdit=(EditText)findViewById(R.id.search_content);
        mToTop=(ImageView)findViewById(R.id.scene_to_top);

        emptyPageHolder=new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setWarnMessage(getString(R.string.this_empty));

        // Three-column grid for search results; scrollToTop moves this manager back to row 0.
        mGridManager=new FixGridLayoutManager(this,3);
        mSearch.setLayoutManager(mGridManager);
        senceItemAdapter =new SenceItemAdapter(senceData,sence_background_id,this,new DispatchListener(2,this));
        mSearch.setAdapter(senceItemAdapter);

        mTitle.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sence_background);
        // The order matters: initOther fills the fields that initUI uses, and initAction needs the
        // views from initUI.
        initOther();
        initUI();
        initActionBar();
        initAction();
        render();
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * Ignores positions outside titles. Otherwise it closes any open search, redraws the old and
     * new title rows, jumps the pager without animation and records the new position.
     */
    @Override
    public void setCurrentTitle(int position) {
        if(sceneTitleAdapter!=null){
            if(position>=0&&position<titles.size()){
                if(mSearch.getVisibility()==View.VISIBLE){
                    mSearch.setVisibility(View.GONE);
                    mToTop.setVisibility(View.GONE);
                    emptyPageHolder.hide();
                    // Clearing the text also fires the watcher's empty branch, which hides the
                    // same views once more.
                    mSearchEdit.setText("");
                }

                sceneTitleAdapter.setSelected(position);

                if(mBaseListAdapter!=null){
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(currentTitle));
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(position));
                }

                mViewpager.setCurrentItem(position,false);
                currentTitle=position;

            }
        }
    }
}
