/*
 * Feedback form. When send is pressed, non-empty text is reported as a "feed_back" custom event
 * whose "message" property holds the text; a thank-you toast appears and the screen closes. Empty
 * text only shows a warning toast and keeps the screen open. The send button's click goes through
 * ActionClickRouter with code 21.
 */
package ink.qingli.qinglireader.pages.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class FeedBackActivity extends BaseActionBarActivity {

  private EditText mFeedBack;
  private Button mSend;

  public static void submitFeedBack(FeedBackActivity activity, View view) {
    activity.doSubmitFeedBack(view);
  }

  private void doSubmitFeedBack(View view) {
    // TextUtils.isEmpty is true only for a zero-length string, so text made only of spaces, such
    // as "  ", is still sent.
    if (!TextUtils.isEmpty(mFeedBack.getText().toString())) {
      Properties properties = new Properties();
      properties.setProperty("message", mFeedBack.getText().toString());
      SendStatsWrapper.trackCustomKVEvent(this, "feed_back", properties);
      Toast
        .makeText(this, getString(R.string.thank_your_feed_back), Toast.LENGTH_SHORT)
        .show();
      finish();
    } else {
      Toast.makeText(this, getString(R.string.feed_back_empty), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void initAction() {
    mSend.setOnClickListener(new ActionClickRouter(21, this));
  }

  @Override
  public void initActionBar() {
    super.initActionBar();
    if (actionTitle != null) {
      actionTitle.setText(getString(R.string.feed_back));
    }
  }

  @Override
  public void initUI() {
    mFeedBack = findViewById(R.id.edit_feed_back);
    mSend = findViewById(R.id.feed_back_send);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    initActionBar();
    // initUI must run before initAction, since initAction uses mSend.
    initUI();
    initAction();
  }
}
