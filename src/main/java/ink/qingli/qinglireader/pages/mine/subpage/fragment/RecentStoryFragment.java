/*
 * Shows the story entries (atype 2) from the recent-reading list in a two-column staggered grid
 * with an empty-state placeholder. fetchData leads through render to getData, which runs
 * RecentReadTask and replaces flist with the filtered result. There is no refresh gesture,
 * recommendation or delete handling, and onCreateView does not call initOther.
 */
package ink.qingli.qinglireader.pages.mine.subpage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.task.RecentReadTask;
import ink.qingli.qinglireader.pages.story.adapter.StorySimpleAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StorySimpleDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecentStoryFragment extends BaseLazyLoadFragment{

  private RecyclerView mRecyclerView;
  private StorySimpleAdapter mShelfAdapter;
  private EmptyPageHolder emptyPageHolder;

  private List<Feed> flist = new ArrayList<>();

  /**
   * Kept in a field so the fragment holds a reference to the listener while the task runs.
   */
  private ActionListener<List<Feed>> readListener;

  /**
   * 选择故事
   */
  private List<Feed> chooseStory(List<Feed> datas) {

    // Entries lacking article detail are skipped; the order of the source list is kept.
    List<Feed> feeds = new ArrayList<>();
    for (Feed data : datas) {
      if (data.getArticle_detail() != null && data.getArticle_detail().getAtype() == 2) {
        feeds.add(data);
      }
    }

    return feeds;
  }

  /**
   * 判断是否空
   */
  private void judgeEmpty(){
    // Also runs on a read error, so a failed first load shows the placeholder over the still-empty
    // list.
    if (flist.size() == 0){
      emptyPageHolder.show();
    }
    else {
      emptyPageHolder.hide();
    }
  }

  private void setAdapter(){
    if (getActivity() == null){
      return;
    }

    mShelfAdapter = new StorySimpleAdapter(getActivity(), flist);
    // Two vertical columns whose item heights may differ, so cells stack without aligning into
    // rows.
    StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.addItemDecoration(new StorySimpleDecoration());
    mRecyclerView.setAdapter(mShelfAdapter);
  }

  @Override
  public void fetchData() {
    render();
  }

  @Override
  public void getData() {
    if (getActivity() == null){
      return;
    }
    readListener = new ActionListener<List<Feed>>() {
      @Override
      public void Error(String message) {
        judgeEmpty();
      }

      @Override
      public void Succ(List<Feed> data) {
        // The same list object handed to the adapter is cleared and refilled, then the adapter is
        // told to redraw.
        flist.clear();
        flist.addAll(chooseStory(data));
        mShelfAdapter.notifyDataSetChanged();
        judgeEmpty();
      }
    };
    RecentReadTask readTask = new RecentReadTask(getActivity(), readListener);
    readTask.execute();
  }

  @Override
  public void initUI(View v) {
    mRecyclerView = v.findViewById(R.id.recent_recycle);
    emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
    emptyPageHolder.setWarnMessage(getString(R.string.this_empty));
    emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
    setAdapter();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Uses the novel fragment's layout, so the same recent_recycle and empty_holder ids are looked
    // up.
    View mView = inflater.inflate(R.layout.fragment_novel_recent, container, false);
    initUI(mView);
    initAction();
    return mView;
  }

  @Override
  public void render() {
    getData();
  }

}
