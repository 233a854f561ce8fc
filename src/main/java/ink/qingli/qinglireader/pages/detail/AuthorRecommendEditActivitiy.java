/*
 * Editor for an article's three author-recommended books. initOther seeds three empty slots and
 * fetches nothing itself. render loads the saved recommendations into those slots. A long press
 * opens a delete-only menu that clears a slot, and picker results arrive through onActivityResult
 * to fill one. save reads the values back from the bound row holders, sends them with the article
 * id, and finishes the activity on success.
 */
package ink.qingli.qinglireader.pages.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TargetClickRouter;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.pages.ActionDispatcher;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.AuthorRecommendAdapter;
import ink.qingli.qinglireader.pages.detail.holder.AuthorRecommendEditHolder;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthorRecommendEditActivitiy extends BaseActionBarActivity
        implements View.OnLongClickListener {
    private AuthorRecommendAdapter authorRecommendAdapter;
    private String article_id;
    /**
     * Holds three slots from initOther onward. Later code only replaces or edits entries in place
     * and never adds or removes any.
     */
    private List<AuthorRecommend> alist = new ArrayList<>();
    private RecyclerView mRecycle;
    private DetailAction mDetailAction;

    /**
     * Request code for the article picker. onActivityResult ignores any result that does not carry
     * it.
     */
    public static final int GO_SELECTED = 1251;

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.author_recommend_book));
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.save));
            mMoreText.setOnClickListener(new TargetClickRouter(10, this));
        }

        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }

        if (getSupportActionBar() != null) {
            // Zero elevation removes the action bar's shadow.
            getSupportActionBar().setElevation(UIUtils.dip2px(0, this));
        }
    }

    @Override
    public void initOther() {
        mDetailAction = new DetailAction(this);
        this.article_id = getIntent().getStringExtra("article_id");
        this.alist.add(new AuthorRecommend());
        this.alist.add(new AuthorRecommend());
        this.alist.add(new AuthorRecommend());
    }

    @Override
    public void initUI() {
        mRecycle = (RecyclerView) this.findViewById(R.id.author_recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        authorRecommendAdapter = new AuthorRecommendAdapter(this, alist, this);
        mRecycle.setAdapter(authorRecommendAdapter);
    }

    /**
     * Static so code outside the class can trigger the private save with the activity passed in.
     */
    public static void onSaveClick(AuthorRecommendEditActivitiy activitiy, View view) {
        activitiy.save();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return the target slot in an "index" extra. A missing extra defaults to
        // -1.
        if (requestCode == GO_SELECTED && resultCode == RESULT_OK && data != null) {
            ArticleDetail articleDetail = data.getParcelableExtra("article_detail");
            updateData(data.getIntExtra("index", -1), articleDetail);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_recommend_edit_us);
        // Order matters here. initOther creates mDetailAction and the three slots, initUI hands
        // those slots to the adapter, and render needs both the action and the adapter.
        initOther();
        initActionBar();
        initUI();
        render();
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no ordinary click follows it. The delete menu
        // is anchored on the pressed row.
        this.showMenuAuthorTopSelf(this, view);
        return true;
    }

    @Override
    public void render() {
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.getAuthorRecommend(new ActionListener<List<AuthorRecommend>>() {
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(List<AuthorRecommend> data) {
                if (data == null) {
                    return;
                }

                // Copies at most three results into the fixed slots. With two results the third
                // slot stays empty, and any results beyond three are dropped.
                for (int i = 0; i < 3; i++) {
                    if (i < data.size()) {
                        alist.set(i, data.get(i));
                    }
                }
                authorRecommendAdapter.notifyDataSetChanged();
            }
        }, article_id, false);
    }

    private void save() {
        if (mDetailAction == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        List<Object> articleDetailList = new ArrayList<>();
        map.put("article_id", article_id);

        // Values are read from the bound view holders, not from alist. A position whose holder is
        // not currently laid out returns null and is left out of recommend_articles.
        for (int i = 0; i < 3; i++) {
            AuthorRecommendEditHolder authorRecommendEditHolder = (AuthorRecommendEditHolder) mRecycle
                    .findViewHolderForAdapterPosition(i);
            if (authorRecommendEditHolder != null) {
                articleDetailList.add(authorRecommendEditHolder.get());
            }
        }
        map.put("recommend_articles", articleDetailList);
        mDetailAction.setAuthorRecommend(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                AuthorRecommendEditActivitiy.this.saveFail(msg);
            }

            @Override
            public void Succ(String data) {
                AuthorRecommendEditActivitiy.this.saveSucc();
            }
        }, map);
    }

    private void saveFail(String msg) {
        // The callback can arrive after the user has left, so the toast is skipped once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void saveSucc() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, getString(R.string.operation_succ), Toast.LENGTH_SHORT).show();
        finish();
    }

    public static boolean onDeleteMenuClick(AuthorRecommendEditActivitiy activitiy, View view,
                                            MenuItem item) {
        if (item.getItemId() == R.id.delete_btn) {
            // The anchor view's tag must hold the slot index as an Integer. The range check then
            // guards against stale or out-of-range values.
            int index = (int) view.getTag();
            if (index >= 0 && index < activitiy.alist.size() && activitiy.authorRecommendAdapter != null) {
                // Deleting resets the slot to an empty recommendation instead of removing it,
                // which keeps the three-slot layout intact.
                activitiy.alist.set(index, new AuthorRecommend());
                activitiy.authorRecommendAdapter.notifyItemChanged(index);
            }
        }

        // Returns true for every item, so the menu event always counts as handled.
        return true;
    }

    private void showMenuAuthorTopSelf(Context context, View view) {
        PopupMenu popupMenu = new PopupMenu(context, view, Gravity.NO_GRAVITY, 0, R.style.SpPopupMenu);
        popupMenu.getMenuInflater().inflate(R.menu.menu_delete_only, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new ActionDispatcher(3, this, view));
    }

    private void updateData(int index, ArticleDetail articleDetail) {
        // Accepts only 0 through size − 1, so the −1 default from a missing extra changes nothing.
        if (index >= 0 && index <= alist.size() - 1) {
            alist.get(index).setArticle_detail(articleDetail);
            if (authorRecommendAdapter != null) {
                authorRecommendAdapter.notifyItemChanged(index);
            }
        }
    }
}
