/*
 * Shows the chapter list of one article and lets the user reorder it by dragging. onCreateView
 * calls initOther, initUI and render in that order: initOther creates the actions and reads
 * article_id, initUI builds the adapters and then the ItemTouchHelper, and render loads chapters
 * through DetailAction. The list clist is shared by reference with ChapterManagerListAdapter and
 * ChapterTouchHelper, so loads and deletes change it in place and never replace it. beginSort and
 * endSort switch sort mode on the adapter, and endSort sends the resulting chapter id order
 * through PostAction.
 */
package ink.qingli.qinglireader.pages.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.manager.WorkManagerViewPagerActivity;
import ink.qingli.qinglireader.pages.manager.adapter.ChapterManagerListAdapter;
import ink.qingli.qinglireader.pages.manager.helper.ChapterTouchHelper;
import ink.qingli.qinglireader.pages.manager.listener.SortListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class ChapterManangerFragment extends BaseFragment implements StreamUpdateListener<Chapter>, SortListener {
    /**
     * Final and shared with the adapter and the touch helper, so every refresh has to change its
     * contents rather than assign a new list.
     */
    private final List<Chapter> clist = new ArrayList<>();
    private ArticleDetail articleDetail;
    private BaseListAdapter mBaseListAdapter;
    private ChapterManagerListAdapter chapterManagerListAdapter;
    private PageIndicator mPageIndicator;
    private DetailAction mDetailAction;
    private PostAction mPostAction;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView mRecyclerView;
    private String article_id;
    private EmptyPageHolder emptyPageHolder;

    /**
     * Static entry to the private create-chapter handler, for callers outside the class that hold
     * a fragment reference.
     */
    public static void forwardCreateChapterClick(ChapterManangerFragment fragment, View view) {
        fragment.onCreateChapterClick(view);
    }

    /*
        获取章节列表
     */
    @Override
    public void getData() {
        // With no article id no request is sent. This happens when initOther returned early
        // because the arguments were missing.
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> objects) {
                // The answer can arrive after the host activity has gone or is finishing, and
                // touching views then is skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (objects.isEmpty()) {
                    emptyPageHolder.show();
                } else {
                    emptyPageHolder.hide();
                }
                // Clear and addAll keep the same list instance that the adapter and touch helper
                // hold.
                clist.clear();
                clist.addAll(objects);
                mBaseListAdapter.notifyDataSetChanged();
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }, article_id);

    }

    @Override
    public void initOther() {
        // If this returns early, mDetailAction stays null, but article_id also stays null, so
        // getData stops at its empty-id check before using it.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        mPageIndicator = new PageIndicator();
        mDetailAction = new DetailAction(getActivity());
        mPostAction = new PostAction(getActivity());
        if (getArguments() == null) {
            return;
        }
        article_id = getArguments().getString("article_id");
        articleDetail = getArguments().getParcelable("article_detail");
    }

    @Override
    public void initUI(View v) {
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.not_create_chapter));
        emptyPageHolder.setWarnMessage(getString(R.string.dont_hide));
        emptyPageHolder.setButton(getString(R.string.create_chapter), new ActionClickRouter(3, this));

        mRecyclerView = v.findViewById(R.id.chapter_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setAdapter must run before initDnd, because initDnd returns without installing drag
        // support while either adapter is null.
        setAdapter();
        initDnd();
    }

    @Override
    public void render() {
        getData();
    }

    private void initDnd() {
        if (clist == null || mBaseListAdapter == null || chapterManagerListAdapter == null) {
            return;
        }
        // The touch helper gets the shared clist and the wrapping adapter, so a drag reorders the
        // same list that endSort later reads.
        itemTouchHelper = new ItemTouchHelper(new ChapterTouchHelper(clist, mBaseListAdapter, this));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        chapterManagerListAdapter.setItemTouchHelper(itemTouchHelper);
    }

    private void onCreateChapterClick(View view) {
        WorkManagerViewPagerActivity mWorkManagerViewPagerActivity = (WorkManagerViewPagerActivity) getActivity();
        if (mWorkManagerViewPagerActivity != null) {
            mWorkManagerViewPagerActivity.popUpChapterName();
        }
    }

    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }
        chapterManagerListAdapter = new ChapterManagerListAdapter(getActivity(), clist, this, this);
        chapterManagerListAdapter.setArticleDetail(articleDetail);
        mBaseListAdapter = new BaseListAdapter(getActivity(), chapterManagerListAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    public void reData() {
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chapter, container, false);

        initOther();
        initUI(v);
        render();
        return v;
    }

    @Override
    public void update(int position) {
        if (mBaseListAdapter != null) {
            // A chapter index is shifted by one to get its position in BaseListAdapter. For
            // example, clist index 0 is notified as item 1.
            mBaseListAdapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void delete(int position) {
        if (mBaseListAdapter != null) {
            // The item is removed before the notifications so the adapter already sees the smaller
            // count. The range change from the removed slot on rebinds the rows below, whose
            // positions moved. For example, deleting index 2 notifies removal of item 3 and
            // changes from item 3 on.
            clist.remove(position);
            mBaseListAdapter.notifyItemRemoved(position + 1);
            mBaseListAdapter.notifyItemRangeChanged(position + 1, mBaseListAdapter.getItemCount());
        } else {
            return;
        }
        // The empty page appears only when the last chapter has been deleted.
        if (clist.isEmpty() && emptyPageHolder != null) {
            emptyPageHolder.show();
        }
    }

    @Override
    public void swap(int fromPosition, int toPosition) {

    }

    @Override
    public void insert(int position, Chapter object) {

    }

    @Override
    public void insert(Chapter object) {

    }

    @Override
    public void endSort() {
        if (mBaseListAdapter == null || chapterManagerListAdapter == null || mPostAction == null) {
            return;
        }

        // Leaves sort mode before sending the order; on failure the user is told and the list is
        // reloaded from the server.
        chapterManagerListAdapter.setCanSort(false);
        mBaseListAdapter.notifyDataSetChanged();

        // Ids are collected in the current clist order, which the drags have already rearranged,
        // so the server receives the order shown on screen.
        ArrayList<String> cidList = new ArrayList<>();
        for (Chapter chapter : clist) {
            cidList.add(chapter.getChapter_id());
        }
        mPostAction.changeChapterOrder(new ActionListener<String>() {
            @Override
            public void Succ(String objects) {

            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                getData();
            }
        }, article_id, cidList);
        return;
    }

    @Override
    public void beginSort() {
        if (mBaseListAdapter == null || chapterManagerListAdapter == null) {
            return;
        }
        // Turning sort mode on rebinds every row through notifyDataSetChanged so each row can show
        // its sort state.
        chapterManagerListAdapter.setCanSort(true);
        mBaseListAdapter.notifyDataSetChanged();
    }

}
