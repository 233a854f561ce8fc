/*
 * Shows the novel entries from the locally stored recent-reading list in a three-column grid with
 * pull-to-refresh and an empty-state placeholder. Loading starts when the lazy-load base calls
 * fetchData, which goes through render to getData; each pull runs the same getData. A successful
 * read keeps every entry in allList, shows only novels in flist, and asks for recommendations
 * based on the full list. Deleting an entry removes it from both lists and writes allList back, so
 * entries of other types stay in storage.
 */
package ink.qingli.qinglireader.pages.mine.subpage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.bookshelf.adapter.RecentShelfAdapter;
import ink.qingli.qinglireader.pages.bookshelf.decoration.GridDecoration;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.task.RecentReadTask;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteAllTask;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class RecentNovelFragment extends BaseLazyLoadFragment implements
    StreamUpdateListener<Feed> {

  private RecyclerView mRecyclerView;
  private RecentShelfAdapter mShelfAdapter;
  private EmptyPageHolder emptyPageHolder;

  /**
   * Novels only (atype 1); this is the list object handed to the adapter, refilled in place.
   */
  private List<Feed> flist = new ArrayList<>();
  /**
   * Every entry read from storage, of any type; this is what gets written back after a delete.
   */
  private List<Feed> allList = new ArrayList<>();
  private List<Feed> guessList = new ArrayList<>();

  private DetailAction detailAction;
  private SwipeRefreshLayout swipeRefreshLayout;
  // RecentReadTask holds its listener weakly; this keeps it until the list arrives
  private ActionListener<List<Feed>> readListener;

  /**
   * 选择小说
   */
  private List<Feed> chooseNovel(List<Feed> datas) {

    // Entries without article detail are dropped; for example atypes 1, 2, 1 plus one null detail
    // yield the two atype-1 entries in their original order.
    List<Feed> feeds = new ArrayList<>();
    for (Feed data : datas) {
      if (data.getArticle_detail() != null && data.getArticle_detail().getAtype() == 1) {
        feeds.add(data);
      }
    }

    return feeds;
  }

  /**
   * 获取推荐
   */
  private void getRecommend(List<Feed> flist) {
    // Recommendations are requested from the list passed in, which getData supplies unfiltered;
    // errors are ignored and the previous guesses stay shown.
    IndexAction indexAction = new IndexAction(getActivity());

    indexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
      @Override
      public void Error(String message) {
      }

      @Override
      public void Succ(List<Feed> data) {
        guessList.clear();
        guessList.addAll(data);
        if (mShelfAdapter != null) {
          mShelfAdapter.setGuessList(guessList);
          // Only adapter item 0 is redrawn for the new guesses, leaving the novel cells untouched.
          mShelfAdapter.notifyItemChanged(0);
        }
      }
    }, 1, flist);
  }

  /**
   * 判断是否空
   */
  private void judgeEmpty() {
    // Stops the pull-to-refresh spinner; both the success and error paths of getData end here.
    swipeRefreshLayout.setRefreshing(false);
    if (flist.size() == 0) {
      emptyPageHolder.show();
    } else {
      emptyPageHolder.hide();
    }
  }

  private void setAdapter() {
    if (getActivity() == null) {
      return;
    }

    // The adapter receives this fragment and the same flist object that getData later clears and
    // refills.
    mShelfAdapter = new RecentShelfAdapter(getActivity(), this, flist, "recent");
    GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Position 0 spans all three columns and every later position takes one, so items 1, 2 and
        // 3 share the second row.
        if (position < 1) {
          return 3;
        } else {
          return 1;
        }
      }
    });
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.addItemDecoration(new GridDecoration());
    mRecyclerView.setAdapter(mShelfAdapter);
  }

  @Override
  public void delete(int position) {
    if (getActivity() == null) {
      return;
    }
    // Position indexes flist; out-of-range values are ignored.
    if (position >= 0 && position < flist.size()) {
      Feed removed = flist.remove(position);
      // Removes the first element of allList equal to the removed feed.
      allList.remove(removed);
      mShelfAdapter.notifyDataSetChanged();
      RecentWriteAllTask insertTask = new RecentWriteAllTask(getActivity());
      // Writes back allList rather than flist, so entries of other types remain stored after a
      // novel is removed.
      insertTask.execute(allList);
    }
  }

  @Override
  public void fetchData() {
    render();
  }

  @Override
  public void getData() {
    if (getActivity() == null) {
      return;
    }
    RecentReadTask readTask = new RecentReadTask(getActivity(), readListener = new ActionListener<List<Feed>>() {
      @Override
      public void Error(String message) {
        judgeEmpty();
      }

      @Override
      public void Succ(List<Feed> data) {
        // The unfiltered list goes to the recommendation request before flist is narrowed to
        // novels.
        getRecommend(data);
        allList.clear();
        allList.addAll(data);
        flist.clear();
        flist.addAll(chooseNovel(data));
        mShelfAdapter.notifyDataSetChanged();
        judgeEmpty();
      }
    });
    readTask.execute();
  }

  @Override
  public void initAction() {
    swipeRefreshLayout.setOnRefreshListener(() -> {
      getData();
    });
  }

  @Override
  public void initOther() {
    if (getActivity() == null) {
      return;
    }
    detailAction = new DetailAction(getActivity());
  }

  @Override
  public void initUI(View v) {
    mRecyclerView = v.findViewById(R.id.recent_recycle);
    emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
    emptyPageHolder.setWarnMessage(getString(R.string.this_empty));
    emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
    swipeRefreshLayout = v.findViewById(R.id.bookshelf_refresh);
    if (getActivity() != null) {
      swipeRefreshLayout.setColorSchemeColors(
          getActivity().getResources().getColor(R.color.colorPrimary));
    }
    setAdapter();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.fragment_novel_recent, container, false);
    // initOther runs first so detailAction exists before update can use it, and initUI precedes
    // initAction because the refresh listener needs swipeRefreshLayout.
    initOther();
    initUI(mView);
    initAction();
    return mView;
  }

  @Override
  public void render() {
    getData();
  }

  /**
   * Insertion and reordering are not handled here; these callbacks do nothing.
   */
  @Override
  public void insert(int position, Feed feed) {

  }

  @Override
  public void swap(int start, int end) {

  }

  @Override
  public void update(int position) {
    // Subscribes to the article at this flist index; toasts appear only while the activity is
    // still present and not finishing, since the reply may arrive later.
    if (position >= 0 && position < flist.size()) {
      detailAction.subscribe(new ActionListener<String>() {
        @Override
        public void Error(String message) {
          if (getActivity() != null && getActivity().isFinishing() == false) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void Succ(String data) {
          if (getActivity() != null && getActivity().isFinishing() == false) {
            Toast.makeText(getActivity(), getString(R.string.subscribe_succ),
                Toast.LENGTH_SHORT).show();
          }
        }
      }, flist.get(position).getArticle_detail().getArticle_id(), "recent", "recent");
    }
  }

  @Override
  public void insert(Feed t) {

  }
}
