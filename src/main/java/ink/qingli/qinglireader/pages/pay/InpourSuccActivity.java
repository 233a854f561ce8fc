/*
 * Shows a short confirmation after a charge and closes itself 700 ms later. initOther reads the
 * amount, coin type and remaining chances from the intent before initUI uses them to pick the gold
 * or silver message. The remaining-chances line is filled only for the silver type, and only when
 * the count is 0 or more.
 */
package ink.qingli.qinglireader.pages.pay;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

/**
 * 充值成功 activity
 */
public class InpourSuccActivity extends BaseActivity {

    private TextView mInpourTips, mResidueChances;

    private long vInpourAmount;

    private String vInpourType;

    /**
     * -1 when the extra is absent, which keeps the chances line unfilled.
     */
    private int vResidueChances;

    private Handler mHandler;

    /**
     * 初始化布局
     */
    @Override
    public void initUI() {
        mInpourTips = findViewById(R.id.inpour_succ_tips);
        mResidueChances = findViewById(R.id.residue_chances);
        if (TextUtils.equals(vInpourType, "inpour_coin_gold"))
            mInpourTips.setText(String.format(getString(R.string.inpour_gold_coin_amount), vInpourAmount));
        else if (TextUtils.equals(vInpourType, "inpour_coin_silver")) {
            mInpourTips.setText(String.format(getString(R.string.inpour_silver_coin_amount), vInpourAmount));
            if (vResidueChances >= 0)
                mResidueChances.setText(String.format(getString(R.string.residue_chances_today), vResidueChances));
        }
    }

    /**
     * 设置事件
     */
    @Override
    public void initAction() {
        // Finishes after 700 ms through mHandler. onDestroy removes the pending callback so it
        // cannot run after destruction, and finishIfRunning skips finish when the screen is
        // already closing.
        mHandler.postDelayed(() ->
                finishIfRunning(), 700);
    }

    /**
     * 初始化其他
     */
    @Override
    public void initOther() {
        fullScreenWithStatusWhite();
        mHandler = new InpourSuccHanlder();
        if (getIntent() != null) {
            vInpourAmount = getIntent().getLongExtra("inpour_coin_amount", 0);
            vInpourType = getIntent().getStringExtra("inpour_coin_type");
            vResidueChances = getIntent().getIntExtra("residue_chances", -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inpour_succ);
        initOther();
        initUI();
        initAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    public static class InpourSuccHanlder extends Handler {
        private InpourSuccHanlder() {
        }
    }

    private void finishIfRunning() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
