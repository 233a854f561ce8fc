/*
 * Shows an article's details (cover, title, category, tags, intro and a finished switch) and opens
 * editors for them. onCreateView runs initOther, which reads article_id and the ArticleDetail from
 * the arguments, then initUI, which finds the views, then render, which fills them and calls
 * initAction last so that the listeners are attached only after the switch has been set. Row
 * clicks reach private handlers through DetailClickListener and the static forwarders; they open
 * edit screens through SpRouter. Moving the switch sends editArticleSetEnd through PostAction and
 * marks the activity result as RESULT_OK. setArticleDetail replaces the data and redraws the
 * views.
 */
package ink.qingli.qinglireader.pages.manager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.dispatch.CheckedChangeRouter;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.WorkManagerDetailActivityConstance;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.TagStringFormat;

import java.util.ArrayList;

public class DetailFragmnet extends BaseFragment {
    private ArticleDetail articleDetail;
    private String article_id;
    private SimpleDraweeView mCover;
    private TextView mTitle, mTag, mIntro, mCategory;
    private SwitchCompat mSwitch;
    private View mRecommend;
    private PostAction postAction;

    /**
     * Static forwarders let DetailClickListener and the CheckedChangeRouter created in initAction
     * call the private handlers.
     */
    public static void forwardCoverClick(DetailFragmnet fragmnet, View view) {
        fragmnet.onCoverClick(view);
    }

    public static void forwardTitleClick(DetailFragmnet fragmnet, View view) {
        fragmnet.onTitleClick(view);
    }

    public static void forwardIntroClick(DetailFragmnet fragmnet, View view) {
        fragmnet.onIntroClick(view);
    }

    public static void forwardTagClick(DetailFragmnet fragmnet, View view) {
        fragmnet.onTagClick(view);
    }

    public static void forwardSetEndChanged(DetailFragmnet fragmnet, CompoundButton button, boolean isChecked) {
        fragmnet.onSetEndChanged(button, isChecked);
    }

    public static void forwardRecommendClick(DetailFragmnet fragmnet, View view) {
        fragmnet.onRecommendClick(view);
    }

    @Override
    public void initOther() {
        // Returning here leaves articleDetail null, so render shows nothing, and leaves postAction
        // null, so changeSetEnd sends nothing.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        article_id = getArguments().getString("article_id");
        articleDetail = getArguments().getParcelable("article_detail");
        postAction = new PostAction(getActivity());
    }

    @Override
    public void initUI(View v) {
        mCover = v.findViewById(R.id.work_cover);
        mTitle = v.findViewById(R.id.work_title);
        mTag = v.findViewById(R.id.work_tag);
        mIntro = v.findViewById(R.id.work_intro);
        mCategory = v.findViewById(R.id.work_category);
        mSwitch = v.findViewById(R.id.work_is_end_rbtn);
        mRecommend = v.findViewById(R.id.author_recommend_title);
    }

    @Override
    public void initAction() {
        // Without an activity no listeners are attached. Click listeners go on each view's parent,
        // so tapping anywhere in that row opens the editor, and each DetailClickListener index
        // selects the handler.
        if (getActivity() == null) {
            return;
        }
        ((View) mCover.getParent()).setOnClickListener(new DetailClickListener(this, 0));
        ((View) mTitle.getParent()).setOnClickListener(new DetailClickListener(this, 1));
        ((View) mIntro.getParent()).setOnClickListener(new DetailClickListener(this, 2));
        ((View) mTag.getParent()).setOnClickListener(new DetailClickListener(this, 3));
        mSwitch.setOnCheckedChangeListener(new CheckedChangeRouter(2, this));
        ((View) mRecommend.getParent()).setOnClickListener(new DetailClickListener(this, 4));
    }

    @Override
    public void render() {
        // A missing detail or activity leaves every view as the layout defines it.
        if (articleDetail == null || getActivity() == null) {
            return;
        }
        // Each field is applied only when present, so a null cover or an empty title or intro
        // keeps whatever the view showed before.
        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }
        if (articleDetail.getTags() != null) {
            // Tags of type 3 are counted only so that the first one is chosen as the category;
            // later type-3 tags are dropped. For example, tags A(3), B(1), C(3), D(2) show A as
            // the category and pass B and D to TagStringFormat with a comma separator.
            int count = 0;
            ArrayList<Tag> tags = new ArrayList<>();
            for (Tag tag : articleDetail.getTags()) {
                if (tag.getTag_type() == 3) {
                    if (count == 0) {
                        mCategory.setText(tag.getTag_name());
                    }
                    count++;
                } else {
                    tags.add(tag);
                }
            }
            mTag.setText(TagStringFormat.genarateTagString(tags, ","));
        }

        if (!TextUtils.isEmpty(articleDetail.getIntro())) {
            mIntro.setText(articleDetail.getIntro());
        }

        // Only set_state 2 checks the switch; any other value unchecks it. The listener is
        // detached first so this update sends no change request; initAction attaches it again.
        mSwitch.setOnCheckedChangeListener(null);
        if (articleDetail.getSet_state() == 2) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }
        // Attaching the listeners again here re-registers the switch listener that was removed
        // above, along with every row click.
        initAction();
    }

    /**
     * Replaces the detail and redraws all views at once through render.
     */
    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
        render();
    }

    /**
     * The cover, title, tag and intro rows all open the same edit screen for this article.
     */
    private void onCoverClick(View view) {
        SpRouter.goEditArticle(getActivity(), article_id, WorkManagerDetailActivityConstance.WORK_DETAIL);
    }

    private void onTitleClick(View view) {
        SpRouter.goEditArticle(getActivity(), article_id, WorkManagerDetailActivityConstance.WORK_DETAIL);
    }

    private void onTagClick(View view) {
        SpRouter.goEditArticle(getActivity(), article_id, WorkManagerDetailActivityConstance.WORK_DETAIL);
    }

    private void onIntroClick(View view) {
        SpRouter.goEditArticle(getActivity(), article_id, WorkManagerDetailActivityConstance.WORK_DETAIL);
    }

    /**
     * Opens the editor for the author's recommendation text.
     */
    private void onRecommendClick(View view) {
        SpRouter.goAuthorRecommendEdit(getActivity(), article_id);
    }

    private void onSetEndChanged(CompoundButton compoundButton, boolean b) {
        // The request is sent before the activity check; changeSetEnd does its own null checks.
        changeSetEnd(b);
        if (getActivity() == null) {
            return;
        }
        // The result is set to RESULT_OK as soon as the switch moves, before the server
        // answers.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work_info, container, false);
        initOther();
        initUI(v);
        render();
        return v;
    }

    private void changeSetEnd(boolean is_end) {
        if (postAction == null || getActivity() == null) {
            return;
        }

        // Either outcome only shows a toast; the switch keeps the position the user gave it.
        postAction.editArticleSetEnd(new ActionListener<ArticleDetail>() {
            @Override
            public void Succ(ArticleDetail objects) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.change_succ), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }, article_id, is_end);
    }
}
