/*
 * Lets the user report an article, item, comment or comment reply: a radio group picks the report
 * type, an optional text box gives a reason, and the send button in the action bar submits through
 * DenounceAction. The ids passed in the launching intent decide which request is sent. Each
 * request's success and error callbacks show a toast and then finish the screen.
 */
package ink.qingli.qinglireader.pages.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.report.action.DenounceAction;

public class ReportActivity extends BaseActionBarActivity {
    private RadioGroup mRadioGroup;
    private EditText mReason;
    /**
     * Text of the checked radio button, sent as the report type; starts as the first button's
     * text.
     */
    private String type;
    /**
     * Ids read from the intent; any may be null, and which ones are non-empty decides the request
     * in sendReport.
     */
    private String article_id,comment_id,reply_id,item_id,extra;
    private DenounceAction mDenounceAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Runs first so the ids and mDenounceAction exist before any listener can fire; initUI
        // must also precede initAction, because initAction uses mRadioGroup.
        initOther();
        initActionBar();
        initUI();
        initAction();
    }

    @Override
    public void initOther() {
        article_id  = getIntent().getStringExtra("article_id");
        comment_id  = getIntent().getStringExtra("comment_id");
        reply_id  = getIntent().getStringExtra("comment_reply_id");
        item_id = getIntent().getStringExtra("item_id");
        // Fallback reason used only by article and item reports when the text box is blank.
        extra = getIntent().getStringExtra("extra");
        mDenounceAction = new DenounceAction(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (null != actionTitle) {
            actionTitle.setText(getString(R.string.report_reason));
        }
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.send));
            mMoreText.setOnClickListener(new ActionClickRouter(18,this));
        }
    }

    @Override
    public void initUI() {
        mRadioGroup = findViewById(R.id.report_rg);
        mReason = findViewById(R.id.report_et);
        // Defaults type to the first child's label, so sending without touching the group still
        // carries a type; the cast requires that child to be a RadioButton.
        type = ((RadioButton)mRadioGroup.getChildAt(0)).getText().toString();
    }

    /**
     * Static entry that forwards a click to sendReport on the given activity.
     */
    public static void onViewClicked(ReportActivity rca, View view){
        rca.sendReport(view);
    }

    private void sendReport(View view) {
        if(type == null || mReason.getText() == null){
            return;
        }
        // The most specific id wins: with both comment_id "c1" and comment_reply_id "r1" present,
        // the reply is reported; only when neither is set does it fall back to the article or
        // item.
        if(!TextUtils.isEmpty(reply_id)){
            reportCommentReply();
        }else if(!TextUtils.isEmpty(comment_id)){
            reportComment();
        }else{
            reportDetail();
        }
    }

    @Override
    public void initAction() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches the checked id against each child to copy that button's label into type;
                // if no child matches, type keeps its previous value.
                int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    View rb = mRadioGroup.getChildAt(i);
                    if (radioButtonId == rb.getId()) {
                        type = ((RadioButton) rb).getText().toString();
                    }
                }
                if (radioButtonId == R.id.reason_other) {
                    mReason.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the hidden box stops text typed under the "other" option from being
                    // sent after another option is picked.
                    mReason.setVisibility(View.GONE);
                    mReason.setText("");
                }
            }
        });
    }
    private void reportDetail(){
        String reason = "";
        // A blank box falls back to the intent's extra text, so a report can carry a preset
        // reason.
        if(TextUtils.isEmpty(mReason.getText().toString().trim())){
            reason = extra;
        }else{
            reason =  mReason.getText().toString().trim();
        }
        // An article id takes precedence, otherwise the report targets item_id; a reason that is
        // still empty after the fallback is passed as "" instead of null.
        if(!TextUtils.isEmpty(article_id)){
            mDenounceAction.postDenounceArticle(new ActionListener<String>() {
                @Override
                public void Succ(String dataResult) {
                    Toast.makeText(ReportActivity.this,getString(R.string.repost_succ),Toast.LENGTH_SHORT).show();
                    // Finishing in both callbacks closes the screen after a single attempt,
                    // whatever the outcome.
                    finish();
                }

                @Override
                public void Error(String errorString) {
                    Toast.makeText(ReportActivity.this,getString(R.string.message),Toast.LENGTH_SHORT).show();
                    finish();
                }
            },article_id,type,TextUtils.isEmpty(reason) ? "" : reason);
        }else {
            mDenounceAction.postDenounceItem(new ActionListener<String>() {
                @Override
                public void Succ(String dataResult) {
                    Toast.makeText(ReportActivity.this,getString(R.string.repost_succ),Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void Error(String errorString) {
                    Toast.makeText(ReportActivity.this,getString(R.string.message),Toast.LENGTH_SHORT).show();
                    finish();
                }
            },item_id,type,TextUtils.isEmpty(reason) ? "" : reason);
        }
    }

    /**
     * Sends item, article and comment ids together, and DenounceAction drops whichever of
     * article_id and item_id is empty; unlike reportDetail, the reason is the trimmed box text
     * with no fallback to extra.
     */
    private void reportComment(){
        mDenounceAction.postDenounceComment(new ActionListener<String>() {
            @Override
            public void Succ(String dataResult) {
                Toast.makeText(ReportActivity.this,getString(R.string.repost_succ),Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void Error(String errorString) {
                Toast.makeText(ReportActivity.this,getString(R.string.message),Toast.LENGTH_SHORT).show();
                finish();
            }
        },item_id,article_id,comment_id,type,mReason.getText().toString().trim());
    }

    /**
     * Same as reportComment plus reply_id, so a reply report also carries its parent comment id
     * and content ids.
     */
    private void reportCommentReply(){
        mDenounceAction.postDenounceCommentReply(new ActionListener<String>() {
            @Override
            public void Succ(String dataResult) {
                Toast.makeText(ReportActivity.this,getString(R.string.repost_succ),Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void Error(String errorString) {
                Toast.makeText(ReportActivity.this,getString(R.string.message),Toast.LENGTH_SHORT).show();
                finish();
            }
        },item_id,article_id,comment_id,reply_id,type,mReason.getText().toString().trim());
    }
}
