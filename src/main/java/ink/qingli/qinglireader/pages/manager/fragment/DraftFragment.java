/*
 * Lists the draft chapters of one article, loaded through PostAction.getDraftAll into
 * ChapterManagerListAdapter wrapped in BaseListAdapter. onCreateView runs initOther, initUI and
 * render in order, and render triggers the load. Unlike the chapter fragment it has no drag
 * sorting: the adapter receives null where a sort listener would go, and no ItemTouchHelper is
 * installed. The empty page's button asks the host WorkManagerViewPagerActivity to prompt for a
 * new chapter name.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.WorkManagerViewPagerActivity;
import ink.qingli.qinglireader.pages.manager.adapter.ChapterManagerListAdapter;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class DraftFragment extends BaseFragment implements StreamUpdateListener<Chapter> {
    /**
     * Shared by reference with the adapter, so loads and deletes change its contents in place.
     */
    private final List<Chapter> clist = new ArrayList<>();
    private ArticleDetail articleDetail;
    private BaseListAdapter mBaseListAdapter;
    private ChapterManagerListAdapter chapterManagerListAdapter;
    private PageIndicator mPageIndicator;
    private PostAction mPostAction;
    private RecyclerView mRecyclerView;
    private String article_id;
    private EmptyPageHolder emptyPageHolder;

    /*
        获取草稿列表
     */
    @Override
    public void getData() {
        // A missing article id means no request, which happens when no arguments were passed.
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        mPostAction.getDraftAll(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> objects) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (objects.isEmpty()) {
                    emptyPageHolder.show();
                } else {
                    emptyPageHolder.hide();
                }
                clist.clear();
                clist.addAll(objects);
                mBaseListAdapter.notifyDataSetChanged();
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On failure, previously loaded drafts stay on screen. The empty page is shown
                // only if nothing was loaded, and an empty message shows no toast.
                if (clist.isEmpty()) {
                    emptyPageHolder.show();
                }
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, article_id);

    }

    @Override
    public void initOther() {
        // The action and page indicator are created even without arguments. article_id then stays
        // null and getData returns before any request.
        if (getActivity() == null) {
            return;
        }
        mPageIndicator = new PageIndicator();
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
        emptyPageHolder.setEmptyMessage(getString(R.string.not_create_draft));
        emptyPageHolder.setWarnMessage(getString(R.string.dont_hide));
        emptyPageHolder.setButton(getString(R.string.create_chapter), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be a WorkManagerViewPagerActivity; any
                // other host throws ClassCastException here.
                WorkManagerViewPagerActivity mWorkManagerViewPagerActivity = (WorkManagerViewPagerActivity) getActivity();
                if (mWorkManagerViewPagerActivity != null) {
                    mWorkManagerViewPagerActivity.popUpChapterName();
                }
            }
        });

        mRecyclerView = v.findViewById(R.id.chapter_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter();
    }

    @Override
    public void render() {
        getData();
    }

    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }
        // Null takes the place of the sort listener that the chapter fragment passes, so this list
        // offers no sort mode.
        chapterManagerListAdapter = new ChapterManagerListAdapter(getActivity(), clist, this, null);
        chapterManagerListAdapter.setArticleDetail(articleDetail);
        mBaseListAdapter = new BaseListAdapter(getActivity(), chapterManagerListAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    /**
     * Public entry that reloads the drafts from the server.
     */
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
            // The draft index is shifted by one to get its BaseListAdapter position, so index 0 is
            // notified as item 1.
            mBaseListAdapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void delete(int position) {
        if (mBaseListAdapter != null) {
            // The item is removed before notifying so the adapter sees the new count. The range
            // change then rebinds every row after the removed one, whose positions shifted.
            clist.remove(position);
            mBaseListAdapter.notifyItemRemoved(position + 1);
            mBaseListAdapter.notifyItemRangeChanged(position + 1, mBaseListAdapter.getItemCount());
        } else {
            return;
        }
        // The empty page returns only once the last draft has been deleted.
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

}
