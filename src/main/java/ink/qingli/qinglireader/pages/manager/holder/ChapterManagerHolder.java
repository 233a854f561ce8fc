/*
 * Binds one chapter row in the work manager list and wires up what the row can do. render puts the
 * row in one of three modes. A timed-publish chapter shows its schedule, or the failure text, and
 * a tap on it asks whether to clear the timer. In sort mode a touch down starts a drag through the
 * shared ItemTouchHelper. Otherwise a tap opens the editor and the more button opens a popup menu.
 * The menu actions call PostAction and report success to the StreamUpdateListener using the
 * position captured at bind time. Confirm dialogs are cached until the next render, and canSort
 * must be set before render to take effect.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogChangeListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.manager.WorkManagerViewPagerActivity;
import ink.qingli.qinglireader.pages.manager.listener.SortListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class ChapterManagerHolder extends RecyclerView.ViewHolder {
  private Context mContext;
  private TextView mChapter;
  private TextView mWordCount;
  private TextView mModTime;
  private TextView mPostTiming;
  private ImageView mIconClock;
  private TextView mIconPayment;
  private View mMore;
  private View mOrder;

  /**
   * Read only inside render, so a change shows only when the row is next bound.
   */
  private boolean canSort;

  /**
   * The dialog managers below are built on first use and set back to null by render, so each
   * dialog is tied to one bound chapter.
   */
  private QingliGeneralDialogManager changeNameDialogManager;
  private DialogChangeListener changeNameListener;
  private DialogConfirmListener deleteConfirmListener;
  private QingliGeneralDialogManager deleteDialogManager;
  private DialogConfirmListener cleanTimerConfirmListener;
  private QingliGeneralDialogManager cleanTimerDialogManager;

  private StreamUpdateListener<Chapter> streamUpdateListener;
  private PostAction postAction;
  private SortListener sortListener;
  /**
   * May be null; if so, a touch in sort mode starts no drag.
   */
  private ItemTouchHelper itemTouchHelper;

  public boolean isCanSort() {
    return canSort;
  }

  public void setCanSort(boolean canSort) {
    this.canSort = canSort;
  }

  public ChapterManagerHolder(@NonNull View itemView, StreamUpdateListener<Chapter> listener, SortListener sortListener, ItemTouchHelper itemTouchHelper) {
    super(itemView);
    mContext = itemView.getContext();
    postAction = new PostAction(itemView.getContext());
    streamUpdateListener = listener;
    this.sortListener = sortListener;
    this.itemTouchHelper = itemTouchHelper;
    mChapter = itemView.findViewById(R.id.detail_chapter_title);
    mIconPayment = itemView.findViewById(R.id.icon_payment);
    mMore = itemView.findViewById(R.id.detail_chapter_more);
    mWordCount = itemView.findViewById(R.id.detail_chapter_word_count);
    mOrder = itemView.findViewById(R.id.order_btn);
    mModTime = itemView.findViewById(R.id.detail_chapter_mod_time);
    mPostTiming = itemView.findViewById(R.id.detail_chapter_post_timing);
    mIconClock = itemView.findViewById(R.id.detail_chapter_clock_img);
  }

  public void render(Chapter data, ArticleDetail articleDetail, int position) {
    // The dialogs act on the chapter and position they were built for, so a new bind drops them.
    cleanTimerDialogManager = null;
    deleteDialogManager = null;
    changeNameDialogManager = null;
    // A chapter with an empty name is not bound; its title and listeners are cleared so the row
    // cannot act on an earlier chapter.
    if (TextUtils.isEmpty(data.getName()) || itemView.getContext() == null) {
      mChapter.setText("");
      itemView.setOnClickListener(null);
      itemView.setOnTouchListener(null);
      mMore.setOnClickListener(null);
      return;
    }

    mChapter.setText(data.getName());
    // Only a pay_status of 1 shows the payment icon.
    if (data.getPay_status() == 1) {
      mIconPayment.setVisibility(View.VISIBLE);
    } else {
      mIconPayment.setVisibility(View.GONE);
    }

    // Counts of zero or more are shown; the count goes into the unit string as text.
    if (data.getWord_count() >= 0) {
      mWordCount.setText(String.format(itemView.getContext().getString(R.string.word_count_unit_with_blank), String.valueOf(data.getWord_count())));
    }
    // Only a positive ctime is formatted as a month-style date.
    if (data.getCtime() > 0) {
      mModTime.setText(String.format(itemView.getContext().getString(R.string.modify_time_with_pipe), TimeFormat.timeMonthFormat(data.getCtime())));
    }

    // A scheduled chapter hides the more and order buttons and drops the drag listener. It
    // therefore cannot be reordered or reach the menu; its only action is clearing the timer.
    if (data.getTimed_publish() != null) {
      mMore.setVisibility(View.GONE);
      mOrder.setVisibility(View.GONE);
      itemView.setOnTouchListener(null);
      // A publish_status of 1 shows the clock and the scheduled time, formatted without seconds;
      // any other status shows the failure text.
      if (data.getTimed_publish().getPublish_status() == 1) {
        mIconClock.setVisibility(View.VISIBLE);
        mPostTiming.setVisibility(View.VISIBLE);
        mPostTiming.setText(TimeFormat.timeStaticFormatWithoutSec(data.getTimed_publish().getPublish_timer()));
      } else {
        mIconClock.setVisibility(View.GONE);
        mPostTiming.setVisibility(View.VISIBLE);
        mPostTiming.setText(R.string.timing_post_failed);
      }

      itemView.setOnClickListener(v -> cleanPublishTimer(data, articleDetail, position));
    } else {
      mIconClock.setVisibility(View.GONE);
      mPostTiming.setVisibility(View.GONE);
      mMore.setVisibility(View.VISIBLE);
      if (canSort) {
        mOrder.setVisibility(View.VISIBLE);

        // Start dragging as soon as the item is pressed
        itemView.setOnTouchListener((v, event) -> {
          // Returning false lets the view handle every event as usual; non-down events also call
          // performClick.
          if (event.getAction() != MotionEvent.ACTION_DOWN) {
            v.performClick();
          } else {
            if (null != itemTouchHelper) {
              itemTouchHelper.startDrag(this);
            }

          }
          return false;
        });

        mMore.setVisibility(View.GONE);
        // The click listener is cleared so that a tap in sort mode does not open the editor.
        itemView.setOnClickListener(null);
      } else {
        mOrder.setVisibility(View.GONE);
        itemView.setOnTouchListener(null);
        itemView.setOnClickListener(v -> goEdit(data, articleDetail));
        mMore
                .setVisibility(View.VISIBLE);
        mMore.setOnClickListener(new ChapterClickListener(this, data, articleDetail, position, 1));
      }
    }
  }

  /**
   * A holder built without a SortListener gets menu_work_list; one built with a SortListener gets
   * menu_work_draft_list, whose handler also knows the move item.
   */
  void onMoreClick(Chapter data, ArticleDetail articleDetail, int position, View v) {
          if (sortListener == null) {
            showMenu(data, articleDetail, position, v);
          } else {
            showOrderMenu(data, articleDetail, position, v);
          }
  }

  /**
   * Asks whether to clear the scheduled publish. The dialog and its listener are built on the
   * first call after a bind and reused after that.
   */
  void cleanPublishTimer(Chapter chapter, ArticleDetail articleDetail, int position) {
    if (mContext == null || articleDetail == null) {
      return;
    }

    if (cleanTimerDialogManager == null) {
      cleanTimerConfirmListener = new DialogConfirmListener() {
        @Override
        public void confirm() {
          // Only a chapter with a draft_id sends a request; otherwise confirming does nothing.
          if (!TextUtils.isEmpty(chapter.getDraft_id())) {
            postAction.cleanChapterDraftPublishTimer(new ActionListener<String>() {
              @Override
              public void Succ(String data) {
                // The timer is dropped locally only after the server succeeds, so on the next bind
                // the row shows its normal mode. A failure is ignored and the row stays unchanged.
                chapter.setTimed_publish(null);
                if (streamUpdateListener == null) {
                  return;
                }
                streamUpdateListener.update(position);
              }

              @Override
              public void Error(String error) {
              }
            }, articleDetail.getArticle_id(), chapter.getDraft_id());
          }
        }

        @Override
        public void giveUp() {

        }
      };
      cleanTimerDialogManager = new QingliGeneralDialogManager(mContext, mContext.getString(R.string.confirm_clean_publish_timer), "", mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), cleanTimerConfirmListener);
    }

    cleanTimerDialogManager.dialogShow();
  }

  /**
   * Deletes the published chapter when a chapter_id is present, and otherwise deletes the draft by
   * its draft_id, after a confirm dialog built once per bind.
   */
  private void deleteChapter(Chapter chapter, ArticleDetail articleDetail, int position) {
    if (mContext == null || articleDetail == null) {
      return;
    }

    if (deleteDialogManager == null) {
      deleteConfirmListener = new DialogConfirmListener() {
        @Override
        public void confirm() {
          if (!TextUtils.isEmpty(chapter.getChapter_id())) {
            postAction.deleteChapter(new ActionListener<String>() {
              @Override
              public void Succ(String data) {
                if (streamUpdateListener == null) {
                  return;
                }
                // The row is removed by the position captured when the dialog was first built.
                streamUpdateListener.delete(position);
              }

              @Override
              public void Error(String error) {
                // The row context is cast to Activity, and no toast is shown while that activity
                // is finishing.
                if (((Activity) itemView.getContext()).isFinishing()) {
                  return;
                }
                Toast.makeText(itemView.getContext(), error, Toast.LENGTH_SHORT).show();
              }
            }, articleDetail.getArticle_id(), chapter.getChapter_id());
          } else {
            postAction.delDraft(new ActionListener<String>() {
              @Override
              public void Succ(String data) {
                if (streamUpdateListener == null) {
                  return;
                }
                streamUpdateListener.delete(position);
              }

              @Override
              public void Error(String error) {
                if (((Activity) itemView.getContext()).isFinishing()) {
                  return;
                }
                Toast.makeText(itemView.getContext(), error, Toast.LENGTH_SHORT).show();
              }
            }, articleDetail.getArticle_id(), chapter.getDraft_id());
          }
        }

        @Override
        public void giveUp() {

        }
      };
      deleteDialogManager = new QingliGeneralDialogManager(mContext, mContext.getString(R.string.confirm_delete), mContext.getString(R.string.delete_cant_recover), mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), deleteConfirmListener);
    }

    deleteDialogManager.dialogShow();
  }

  /**
   * A draft_id takes precedence over a chapter_id. The draft path also passes the article title
   * and the chapter's pay status. A chapter with neither id opens nothing.
   */
  private void goEdit(Chapter chapter, ArticleDetail articleDetail) {
    if (articleDetail == null) {
      return;
    }

    if (!TextUtils.isEmpty(chapter.getDraft_id())) {
      PostDetail postDetail = new PostDetail();
      postDetail.setDraft_id(chapter.getDraft_id());
      postDetail.setArticle_id(articleDetail.getArticle_id());
      postDetail.setArticle_name(articleDetail.getTitle());
      postDetail.setChapter_name(chapter.getName());
      SpRouter.goEditViewPager(itemView.getContext(), postDetail, articleDetail.getSign_pay_status(), chapter.getPay_status(), WorkManagerViewPagerActivity.GO_ARTICLE_ADD);
    } else if (!TextUtils.isEmpty(chapter.getChapter_id())) {
      PostDetail postDetail = new PostDetail();
      postDetail.setChapter_id(chapter.getChapter_id());
      postDetail.setChapter_name(chapter.getName());
      postDetail.setArticle_id(articleDetail.getArticle_id());
      SpRouter.goEditViewPager(itemView.getContext(), postDetail, articleDetail.getSign_pay_status(), WorkManagerViewPagerActivity.GO_ARTICLE_ADD);
    }
  }

  private void showMenu(Chapter chapter, ArticleDetail articleDetail, int position, View v) {
    PopupMenu popupMenu = new PopupMenu(itemView.getContext(), v);
    popupMenu.getMenuInflater()
            .inflate(R.menu.menu_work_list, popupMenu.getMenu());
    popupMenu.show();
    // The listener is set after show, which still works because menu clicks arrive later on the
    // main thread.
    popupMenu.setOnMenuItemClickListener(new ChapterMenuItemClickListener(this, chapter, articleDetail, position, 1));
  }

  /**
   * Returns true for every item, even an unknown id, so the menu treats each click as handled.
   */
  boolean onMenuItemClick(Chapter chapter, ArticleDetail articleDetail, int position, MenuItem item) {
      switch (item.getItemId()) {
        case R.id.draft_edit:
          goEdit(chapter, articleDetail);
          break;
        case R.id.draft_changename:
          showChangeName(chapter, articleDetail, position);
          break;
        case R.id.draft_delete:
          deleteChapter(chapter, articleDetail, position);
          break;
      }
      return true;
  }

  private void showOrderMenu(Chapter chapter, ArticleDetail articleDetail, int position, View v) {
    PopupMenu popupMenu = new PopupMenu(itemView.getContext(), v);
    popupMenu.getMenuInflater()
            .inflate(R.menu.menu_work_draft_list, popupMenu.getMenu());
    popupMenu.show();
    popupMenu.setOnMenuItemClickListener(new ChapterMenuItemClickListener(this, chapter, articleDetail, position, 0));
  }

  boolean onOrderMenuItemClick(Chapter chapter, ArticleDetail articleDetail, int position, MenuItem item) {
      switch (item.getItemId()) {
        case R.id.draft_edit:
          goEdit(chapter, articleDetail);
          break;
        case R.id.draft_changename:
          showChangeName(chapter, articleDetail, position);
          break;
        // Only notifies the SortListener; canSort is not changed here, so the drag mode appears
        // only after setCanSort(true) and a new bind.
        case R.id.draft_move:
          if (sortListener != null) {
            sortListener.beginSort();
          }
          break;
        case R.id.draft_delete:
          deleteChapter(chapter, articleDetail, position);
          break;
      }
      return true;
  }

  /**
   * Rename dialog, built once per bind and reused like the other dialogs. An empty title is ignored.
   */
  private void showChangeName(Chapter chapter, ArticleDetail articleDetail, int position) {
    if (mContext == null || articleDetail == null) {
      return;
    }

    if (changeNameDialogManager == null) {
      changeNameListener = new DialogChangeListener() {
        @Override
        public void confirm(String data) {
          if (!TextUtils.isEmpty(data)) {
            // A chapter_id wins over a draft_id, so a published chapter is renamed through the
            // chapter endpoint. Entering an empty title sends nothing.
            if (!TextUtils.isEmpty(chapter.getChapter_id())) {
              postAction.editChapterTitle(new ActionListener<ArticleDetail>() {
                @Override
                public void Succ(ArticleDetail detail) {
                  // The local name changes only after the server accepts it, and then the row at
                  // the bound position is refreshed.
                  chapter.setName(data);
                  if (streamUpdateListener == null) {
                    return;
                  }
                  streamUpdateListener.update(position);
                }

                @Override
                public void Error(String error) {
                  // On failure the server's error text is shown as a toast and the name stays as
                  // it was.
                  Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
              }, articleDetail.getArticle_id(), chapter.getChapter_id(), data);
            } else if (!TextUtils.isEmpty(chapter.getDraft_id())) {
              postAction.editDraftTitle(new ActionListener<ChapterWrapper>() {
                @Override
                public void Succ(ChapterWrapper wrapper) {
                  chapter.setName(data);
                  if (streamUpdateListener == null) {
                    return;
                  }
                  streamUpdateListener.update(position);
                }

                @Override
                public void Error(String error) {
                  Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
              }, articleDetail.getArticle_id(), chapter.getDraft_id(), data);
            }

          }

        }

        @Override
        public void cancle() {

        }
      };

      // The field is prefilled with the chapter name as it was when the dialog was first built; a
      // rename within the same bind does not update that text.
      changeNameDialogManager = new QingliGeneralDialogManager(
              mContext,
              mContext.getString(R.string.fix_title),
              chapter.getName(),
              mContext.getString(R.string.please_type_title),
              mContext.getString(R.string.fixed),
              mContext.getString(R.string.cancel),
              changeNameListener,
              30
      );
    }
    changeNameDialogManager.dialogShow();
  }
}
