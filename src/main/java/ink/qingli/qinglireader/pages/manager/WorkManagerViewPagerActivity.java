/*
 * Shows one article in a three-tab pager (draft, posted chapters, work info) and lets the user
 * start a new chapter from the action bar. onCreate runs initOther, getFragment, initActionBar,
 * initUI and render in that order. initUI's adapter reads flist and titles by position, so both
 * lists must be filled before it runs. The plus button opens a chapter-name dialog whose confirm
 * starts the write screen with GO_ARTICLE_ADD. onActivityResult then reloads the fragments
 * concerned and selects a tab, and a result for WORK_DETAIL swaps the article on the info tab.
 */
package ink.qingli.qinglireader.pages.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.DialogChangeListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.manager.fragment.ChapterManangerFragment;
import ink.qingli.qinglireader.pages.manager.fragment.DetailFragmnet;
import ink.qingli.qinglireader.pages.manager.fragment.DraftFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkManagerViewPagerActivity extends BaseActionBarActivity {

  /**
   * DRAFT and CHAPTER are both values of the returned "index" extra and tab positions; BOTH (3) is
   * not a tab, so its result reloads both lists and shows CHAPTER.
   */
  public static final int DRAFT = 0;
  public static final int CHAPTER = 1;

  public static final int BOTH = 3;

  /**
   * Kept parallel to flist: title i labels fragment i, and getPageTitle indexes it with the
   * adapter's position.
   */
  private List<String> titles = new ArrayList<>();
  private List<Fragment> flist = new ArrayList<>();


  /**
   * Request code for the write screen; onActivityResult matches on it to refresh the draft and
   * chapter tabs.
   */
  public static final int GO_ARTICLE_ADD = 1235;
  private TabLayout mTablayout;
  private ViewPager mViewPager;

  private DraftFragment draftFragment;

  private ChapterManangerFragment chapterFragment;
  private DetailFragmnet detailFragmnet;

  private ArticleDetail articleDetail;
  private PostDetail postDetail;
  private QingliGeneralDialogManager popUpDialogManager;
  private DialogChangeListener changeNameListener;

  /**
   * Starting tab read from the intent, 0 (draft) when the extra is absent.
   */
  private int index;

  @Override
  public void initOther() {
    articleDetail = getIntent().getParcelableExtra("article_detail");
    // A missing extra becomes an empty ArticleDetail, so getFragment and render can call
    // getArticle_id on an object, which may then return no id.
    if (articleDetail == null) {
      articleDetail = new ArticleDetail();
    }
    index = getIntent().getIntExtra("index", 0);
    titles.add(getString(R.string.draft));
    titles.add(getString(R.string.has_post));
    titles.add(getString(R.string.work_info));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manager_viewpager);
    initOther();
    getFragment();
    initActionBar();
    initUI();
    render();
  }

  private void getFragment() {
    // One Bundle is shared as arguments by all three fragments, so each gets the same article_id
    // and article_detail.
    Bundle bundle = new Bundle();
    bundle.putString("article_id", articleDetail.getArticle_id());
    bundle.putParcelable("article_detail", articleDetail);
    draftFragment = new DraftFragment();
    draftFragment.setArguments(bundle);
    flist.add(draftFragment);

    chapterFragment = new ChapterManangerFragment();
    chapterFragment.setArguments(bundle);
    flist.add(chapterFragment);

    detailFragmnet = new DetailFragmnet();
    detailFragmnet.setArguments(bundle);
    flist.add(detailFragmnet);
  }

  @Override
  public void render() {
    // Starts a PostDetail carrying only the article id; the chapter-name confirm fills in the
    // other fields before launching the write screen.
    postDetail = new PostDetail();
    postDetail.setArticle_id(articleDetail.getArticle_id());
  }

  @Override
  public void initActionBar() {
    super.initActionBar();
    if (actionTitle != null) {
      actionTitle.setText(getString(R.string.work_manager));
    }
    if (mMore != null) {
      mMore.setVisibility(View.VISIBLE);
      mMore.setImageResource(R.mipmap.icon_plus_black);
      // Action code 2 makes ActionClickRouter call onMoreClicked with this activity.
      mMore.setOnClickListener(new ActionClickRouter(2, this));
    }
  }

  @Override
  public void initUI() {
    mTablayout = findViewById(R.id.manager_tab);
    mViewPager = findViewById(R.id.manager_viewpager);
    // With this behaviour only the page on screen is moved to the resumed state; neighbours stay
    // started.
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public int getCount() {
        return flist.size();
      }

      @Override
      public Fragment getItem(int i) {
        return flist.get(i);
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    });
    // A limit of 3 is at least the two pages beside any tab, so none of the three pages is torn
    // down while swiping.
    mViewPager.setOffscreenPageLimit(3);
    mTablayout.setupWithViewPager(mViewPager);
    mViewPager.setCurrentItem(index);
  }

  // Called by ActionClickRouter when the plus button in the action bar is clicked.
  public static void onMoreClicked(WorkManagerViewPagerActivity activity, View view) {
    // Static entry point that lets ActionClickRouter reach the private handler.
    activity.handleMoreClick(view);
  }

  private void handleMoreClick(View view) {
    if (articleDetail == null) {
      return;
    }
    popUpChapterName();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result for the work detail request replaces the article shown on the info tab and switches
    // to that tab (page 2).
    if (requestCode == WorkManagerDetailActivityConstance.WORK_DETAIL && resultCode == Activity.RESULT_OK) {
      if (data == null) {
        return;
      }
      ArticleDetail article = data.getParcelableExtra("article_detail");
      if (detailFragmnet != null) {
        detailFragmnet.setArticleDetail(article);
      }
      if (mViewPager != null) {
        mViewPager.setCurrentItem(2);
      }
    }

    /*添加章节*/
    if (requestCode == GO_ARTICLE_ADD) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // The local index shadows the field. A missing extra gives 0, so the draft list reloads;
          // 3 reloads both lists and selects tab 1; 2 or any other value matches no case and
          // changes nothing.
          int index = data.getIntExtra("index", 0);
          if (draftFragment != null && mViewPager != null) {
            switch (index) {
              case DRAFT:
                draftFragment.reData();
                mViewPager.setCurrentItem(index);
                break;
              case CHAPTER:
                chapterFragment.reData();
                mViewPager.setCurrentItem(index);
                break;
              case BOTH:
                draftFragment.reData();
                chapterFragment.reData();
                mViewPager.setCurrentItem(CHAPTER);
                break;
            }
          }
        }
      }
    }
  }

  /**
   * Writes nothing to outState and skips the superclass call; the annotation suppresses the lint
   * warning for that missing call.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Builds the dialog and its listener on the first call only and reuses them later; returns early
   * while the activity is finishing so no dialog opens on a closing screen.
   */
  public void popUpChapterName() {
    if (isFinishing()) {
      return;
    }
    if (popUpDialogManager == null) {
      changeNameListener = new DialogChangeListener() {
        @Override
        public void confirm(String chapter_name) {
          // An empty name does nothing. Otherwise the one shared postDetail is overwritten:
          // characters reset to an empty list, chapter and article names set, and the write screen
          // started for GO_ARTICLE_ADD with the article's sign-pay status.
          if (!TextUtils.isEmpty(chapter_name) && articleDetail != null && postDetail != null) {
            postDetail.setCharacters(new ArrayList<>());
            postDetail.setChapter_name(chapter_name);
            postDetail.setArticle_name(articleDetail.getTitle());
            SpRouter.goPostViewpagerWrite(WorkManagerViewPagerActivity.this, postDetail,
                articleDetail.getSign_pay_status(), GO_ARTICLE_ADD);
          }
        }

        @Override
        public void cancle() {
        }
      };
      popUpDialogManager = new QingliGeneralDialogManager(this, getString(R.string.create_new_chapter),
          "", getString(R.string.please_type_title), getString(R.string.confirm), getString(R.string.cancel), changeNameListener, 30);
    }
    popUpDialogManager.dialogShow();
  }
}
