/*
 * Collects a signing application: the user picks one of their articles on a separate selection
 * screen, the returned article fills in the article card, and only then do the contact fields
 * unlock. Each contact field's text watcher copies its text into a matching String field and calls
 * judgeCanPost, which stores the go/no-go decision in the selected state of the post button.
 * onPostClick reads that selected state rather than rechecking the fields, and either sends the
 * application through PostAction or shows a toast explaining what is missing. onCreate must run
 * initUI before initAction and enableContact, because both use the views that initUI looks up.
 */
package ink.qingli.qinglireader.pages.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class SigningApplyActivity extends BaseActionBarActivity {

    /**
     * Created in initOther; onPostClick returns silently while it is null.
     */
    private PostAction mPostAction;
    private SimpleDraweeView mArticleCover;
    private ImageView mArticleDefault;
    private TextView mArticleTitle;
    private TextView mArticleStat;
    private ImageView mIconSelect;
    private LinearLayout mContactContainer;
    private EditText eMobile;
    private EditText eWechat;
    private EditText eQQ;
    private EditText eEmail;
    private FrameLayout mPostBt;
    private TextView mPostText;
    private View mProgress;

    /**
     * Empty until setData accepts an article, and an id of "0" is never stored here.
     */
    private String mArticleID;
    /**
     * These four hold the latest text of each contact EditText as copied by the text watchers;
     * each stays null until its field first changes, and TextUtils.isEmpty treats that null as
     * empty.
     */
    private String mMobile;
    private String mWechat;
    private String mQQ;
    private String mEmail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_apply);
        initOther();
        initUI();
        initAction();
        // Runs after initUI so the EditTexts exist; at this point the container is selected only
        // if the layout marks it so, since setData is what selects it in code.
        enableContact();
        render();
    }

    /**
     * Locks or unlocks all four contact fields together from the container's selected state, which
     * setData sets to true once an article is chosen; nothing in this class sets it back to false.
     */
    private void enableContact() {
        if (!mContactContainer.isSelected()) {
            // disable
            setEditEnable(eWechat, false);
            setEditEnable(eQQ, false);
            setEditEnable(eEmail, false);
            setEditEnable(eMobile, false);

        } else {
            setEditEnable(eWechat, true);
            setEditEnable(eQQ, true);
            setEditEnable(eEmail, true);
            setEditEnable(eMobile, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the activity is closing, or one without an Intent, is
        // ignored before the request code is checked.
        if (isFinishing()) return;
        if (data == null) return;
        // ARTICLE_SELECT must match the request code both openArticleSelect methods pass. The
        // "article_detail" key must match what SigningArticleSelectActivity.selectArticle puts.
        if (requestCode == DetailContances.ARTICLE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                ArticleDetail articleDetail = data.getParcelableExtra("article_detail");
                setData(articleDetail);
            }
        }
    }

    /**
     * Both openers launch the same selection screen with the same request code, so
     * onActivityResult handles a pick the same way whichever view was tapped.
     */
    void openArticleSelectFromCover(View view) {
        SpRouter.goSigningSelect(SigningApplyActivity.this, DetailContances.ARTICLE_SELECT);
    }

    void openArticleSelectFromIcon(View view) {
        SpRouter.goSigningSelect(SigningApplyActivity.this, DetailContances.ARTICLE_SELECT);
    }

    void onPostClick(View view) {
        if (mPostAction == null) return;
        // 提交签约申请接口
        if (mPostBt.isSelected()) {
            mProgress.setVisibility(View.VISIBLE);
            // The progress bar is hidden in both callbacks; on success the activity closes, while
            // on error it stays open showing the server message, so the user can tap again.
            mPostAction.postSigningApply(new ActionListener<String>() {
                @Override
                public void Succ(String data) {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(SigningApplyActivity.this, getString(R.string.signing_apply_succ), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void Error(String errorMsg) {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(SigningApplyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, mArticleID, mMobile, mWechat, mQQ, mEmail);
        } else {
            // show Toast
            if (TextUtils.isEmpty(mArticleID)) {
                Toast.makeText(SigningApplyActivity.this, getString(R.string.signing_apply_no_article), Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(mWechat) && TextUtils.isEmpty(mQQ) && TextUtils.isEmpty(mEmail)) {
                    Toast.makeText(SigningApplyActivity.this, getString(R.string.signing_apply_no_contact), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Example: with mArticleID "42" and only QQ "12345" filled, the button and its text become
     * selected; clearing QQ back to "" deselects both.
     */
    private void judgeCanPost() {
        /*
        1. 文章未选中
        2. 用户没填写任何联系方式
         */
        if (TextUtils.isEmpty(mArticleID) || (TextUtils.isEmpty(mMobile) && TextUtils.isEmpty(mWechat) && TextUtils.isEmpty(mQQ) && TextUtils.isEmpty(mEmail))) {
            mPostBt.setSelected(false);
            mPostText.setSelected(false);
        } else {
            mPostBt.setSelected(true);
            mPostText.setSelected(true);
        }
    }

    private void setData(ArticleDetail articleDetail) {
        // A null detail, or any article whose id is empty or "0", is ignored and leaves the
        // previously chosen article, its card and the contact fields unchanged.
        if (articleDetail == null) return;

        if (TextUtils.isEmpty(articleDetail.getArticle_id()) || TextUtils.equals(articleDetail.getArticle_id(), "0")) {
            return;
        }

        mArticleID = articleDetail.getArticle_id();
        // Cover and title are overwritten only when present, so a detail missing either keeps the
        // earlier article's cover or title on screen.
        if(articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mArticleCover);
        }
        mArticleCover.setVisibility(View.VISIBLE);
        if(articleDetail.getTitle() != null) {
            mArticleTitle.setText(articleDetail.getTitle());
        }
        // The stat line is rebuilt only when subscribe and counts are both present, from the
        // subscriber count and the word count formatted by NumFormatUtils.getWorkCount.
        if(articleDetail.getSubscribe() != null && articleDetail.getCounts() != null) {
            String data = String.format(getString(R.string.stat_with_subs_word), String.valueOf(articleDetail.getSubscribe().getSubscribe_count()), NumFormatUtils.getWorkCount(this, articleDetail.getWord_count()));
            mArticleStat.setText(data);
        }

        if(mIconSelect.getVisibility() == View.GONE)
            mIconSelect.setVisibility(View.VISIBLE);

        // Selecting the container unlocks the contact fields through enableContact; judgeCanPost
        // runs last because contact text from an earlier selection may already be present.
        mContactContainer.setSelected(true);
        enableContact();
        judgeCanPost();
    }

    /**
     * All three flags are set together so that a disabled field neither accepts input nor takes
     * focus by touch or keyboard.
     */
    private void setEditEnable(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setEnabled(enable);
        editText.setFocusableInTouchMode(enable);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.signing_application));
        }
    }

    @Override
    public void initOther() {
        mPostAction = new PostAction(this);
    }

    @Override
    public void initUI() {
        mArticleCover = findViewById(R.id.select_cover_image);
        mArticleDefault = findViewById(R.id.select_cover_default);
        mArticleTitle = findViewById(R.id.article_title);
        mArticleStat = findViewById(R.id.article_stat);
        mIconSelect = findViewById(R.id.icon_select);
        mContactContainer = findViewById(R.id.contact_container);
        eMobile = findViewById(R.id.mobile);
        eWechat = findViewById(R.id.wechat);
        eQQ = findViewById(R.id.qq);
        eEmail = findViewById(R.id.email);
        mPostBt = findViewById(R.id.signing_post_bt);
        mPostText = findViewById(R.id.signing_post_text);
        mProgress = findViewById(R.id.progress_bar);
    }

    @Override
    public void initAction() {
        // The default cover placeholder and the select icon both open the picker; setData makes
        // the icon visible if it was GONE.
        mArticleDefault.setOnClickListener(view -> openArticleSelectFromCover(view));

        mIconSelect.setOnClickListener(view -> openArticleSelectFromIcon(view));

        mContactContainer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the container before an article is chosen explains why the fields are
                // locked; after selection the click does nothing here.
                if (!mContactContainer.isSelected()) {
                    Toast.makeText(SigningApplyActivity.this, getString(R.string.signing_apply_no_article), Toast.LENGTH_SHORT).show();
                }
            }
        });

        eMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher reads its field's current text rather than the passed Editable,
                // updates only its own String and then re-evaluates the post button.
                mMobile = eMobile.getEditableText().toString();
                judgeCanPost();
            }
        });

        eWechat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mWechat = eWechat.getEditableText().toString();
                judgeCanPost();
            }
        });

        eQQ.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mQQ = eQQ.getEditableText().toString();
                judgeCanPost();
            }
        });

        eEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mEmail = eEmail.getEditableText().toString();
                judgeCanPost();
            }
        });

        mPostBt.setOnClickListener(view -> onPostClick(view));
    }

}
