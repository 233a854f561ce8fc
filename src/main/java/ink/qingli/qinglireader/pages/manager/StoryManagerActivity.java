/*
 * Lists the user's stories in a paged, pull-to-refresh list, opens the story editor, and deletes a
 * story after a confirmation dialog. It reuses the work manager screen's startup order, scroll
 * loading and refresh wiring, but supplies its own adapter, its own loader and its own empty-page
 * and action-bar text. Its loader fetches only stories, with no announcements. Each page is added
 * to the shared flist, and the last feed's article id becomes the cursor for the next request.
 */
package ink.qingli.qinglireader.pages.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoryManagerActivity extends WorkManagerActivity {
    private StoryListAdapter storyListAdapter;
    /**
     * Request code checked in onActivityResult; a successful return with it clears the page
     * indicator and reloads the stories.
     */
    public final int GO_EDIT_STORY_INFO = 12354;

    @Override
    public void setAdapter() {
        // The story adapter gets flist and this activity as its update listener. BaseListAdapter
        // wraps it together with mPageIndicator in place of the base class's work adapter.
        storyListAdapter = new StoryListAdapter(flist, this, this);
        mBaseListAdapter = new BaseListAdapter(this, storyListAdapter, mPageIndicator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    @Override
    public void delete(int position) {
        // position is an index into flist, not an adapter position; out-of-range values and feeds
        // without article details open no dialog.
        if (position < 0 || position >= flist.size()) {
            return;
        }
        Feed feed = flist.get(position);
        if (feed == null || feed.getArticle_detail() == null) {
            return;
        }
        ArticleDetail detail = feed.getArticle_detail();
        // The dialog uses a custom layout with its own cancel and confirm views instead of builder
        // buttons, so each click handler must dismiss it itself.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        View cancel = view.findViewById(R.id.cancel);
        View confirm = view.findViewById(R.id.confirm);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        cancel.setOnClickListener(v -> closeDialog(dialog, v));
        // Once the server confirms, the story is looked up again by its article id and removed.
        confirm.setOnClickListener(v -> deleteStory(dialog, position, detail, v));
        dialog.show();
    }


    @Override
    public void getData() {
        // The request starts after mPageIndicator's start id; a start id of "0" is treated as the
        // first page, whose result replaces the list.
        mineAction.getUserStoryList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> feedList) {
                // An empty page sets the end flag, so onBottom requests nothing more.
                if (feedList.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // Read before addAll so it reflects the old size: if the wrapper reported 6 items,
                // 4 new feeds are reported as inserted starting at position 5.
                int last = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(feedList);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(last, feedList.size());
                }
                if (feedList.size() > 0) {
                    // The last feed's article id becomes the cursor, which also moves the start id
                    // off "0", so later pages append instead of replacing.
                    mPageIndicator.setStart_id(feedList.get(feedList.size() - 1).getArticle_detail().getArticle_id());
                }
                mPageIndicator.setLoading(false);
                // Refreshes the same last item that onBottom refreshes when loading starts, now
                // that loading is cleared.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String message) {
                // On failure flist and the cursor stay unchanged; only the indicators are reset
                // and the empty page rechecked.
                mPageIndicator.setLoading(false);
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }
        }, mPageIndicator.getStart_id());
    }

    /**
     * Dismisses only while still showing, so a repeated tap does nothing.
     */
    static void closeDialog(AlertDialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void deleteStory(AlertDialog dialog, int position, ArticleDetail detail, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The deletion is keyed by article id; a failed deletion leaves the list unchanged and
        // shows no message.
        mPostAction.deleteStory(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                if (mBaseListAdapter == null) {
                    return;
                }
                // The list may have changed while the request was in flight, for example after a
                // refresh, so the story is found again by its article id.
                int index = -1;
                for (int i = 0; i < flist.size(); i++) {
                    Feed f = flist.get(i);
                    if (f != null && f.getArticle_detail() != null
                            && TextUtils.equals(f.getArticle_detail().getArticle_id(), detail.getArticle_id())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                flist.remove(index);
                // Here the wrapper position is the list index plus one: removing flist index 2
                // notifies removal at position 3 and rebinds from there.
                mBaseListAdapter.notifyItemRemoved(index + 1);
                mBaseListAdapter.notifyItemRangeChanged(index + 1, mBaseListAdapter.getItemCount());
                if (flist.isEmpty()) {
                    // Cleared before judgeEmpty, which shows the empty page only when the start id
                    // is "0".
                    mPageIndicator.clear();
                    judgeEmpty();
                }
            }

            @Override
            public void Error(String message) {
            }
        }, detail.getArticle_id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_EDIT_STORY_INFO && resultCode == Activity.RESULT_OK) {
            mPageIndicator.clear();
            getData();
        }
    }

    @Override
    public void initUI() {
        mSwipe = findViewById(R.id.work_manager_swipe);
        mRecyclerView = findViewById(R.id.work_manager_recycle);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.has_no_post_story));
        emptyPageHolder.setWarnMessage(getString(R.string.dont_hide_power));
        emptyPageHolder.setButton(getString(R.string.create_story), this::openPostStoryFromUi);
        setAdapter();
    }

    void openPostStoryFromUi(View v) {
        // Both entry points open the story editor with a new PostDetail whose characters are set
        // to an empty list.
        PostDetail detail = new PostDetail();
        detail.setCharacters(new ArrayList<>());
        SpRouter.goPostStory(this, detail);
    }

    @Override
    public void initActionBar() {
        // super is WorkManagerActivity's version, which hides mMoreText and points the plus button
        // at articles; the title and click handler are then overwritten for stories.
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.my_story));
        }
        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_plus_black);
            mMore.setOnClickListener(this::openPostStory);
        }
    }

    void openPostStory(View v) {
        PostDetail detail = new PostDetail();
        detail.setCharacters(new ArrayList<>());
        SpRouter.goPostStory(this, detail);
    }
}
