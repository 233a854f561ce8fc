/*
 * Lab screen with two radio buttons that select the int "play_http_mode" in the "config" store.
 * initUI checks the button that matches the stored value, and a click sends LabClickListener index
 * 0 or 1, which writes 0 or 1 straight away.
 */
package ink.qingli.qinglireader.pages.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public class LabActivity extends BaseActivity {

  private RadioButton modeOne;
  private RadioButton modeTwo;

  public static void onSetHttpModeOne(LabActivity activity, View view) {
    activity.doSetHttpModeOne(view);
  }

  public static void onSetHttpModeTwo(LabActivity activity, View view) {
    activity.doSetHttpModeTwo(view);
  }

  /**
   * Each write only changes storage: the screen stays open and nothing restarts.
   */
  private void doSetHttpModeOne(View view) {
    LocalStorge.getInstance("config").setInt(this, "play_http_mode", 0);
  }

  private void doSetHttpModeTwo(View view) {
    LocalStorge.getInstance("config").setInt(this, "play_http_mode", 1);
  }

  @Override
  public void initAction() {
    modeOne.setOnClickListener(new LabClickListener(this, 0));
    modeTwo.setOnClickListener(new LabClickListener(this, 1));
  }

  @Override
  public void initUI() {
    modeOne = findViewById(R.id.mode_one);
    modeTwo = findViewById(R.id.mode_two);
    int type = LocalStorge.getInstance("config").getInt(this, "play_http_mode");
    // Only 0 checks modeOne; any other stored value, such as 1 or 5, checks modeTwo.
    if (type == 0) {
      modeOne.setChecked(true);
    } else {
      modeTwo.setChecked(true);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lab);
    initActionBar();
    initUI();
    initAction();
  }
}
