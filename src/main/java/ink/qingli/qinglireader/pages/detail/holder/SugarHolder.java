/*
 * Shows an article's sugar count with a feed button. render sets the count text and makes the
 * button ask the TippingListener to show tipping. refreshCount later adds a new amount to the
 * count already on screen.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;

public class SugarHolder extends BaseHolder {

    private TextView mSugarCount;
    private View mFeedBtn;


    public SugarHolder(View view) {
        super(view);

        mSugarCount = (TextView) view.findViewById(R.id.sugar_count);
        mFeedBtn = view.findViewById(R.id.sugar_feed_btn);
    }

    static void showTipping(TippingListener listener, View v) {
        // A null listener makes the button do nothing.
        if (listener != null) {
            listener.showTapping();
        }
    }

    public void refreshCount(Sugar sugar) {
        // Both the added amount and the displayed count must be non-empty digit strings; otherwise
        // the count stays unchanged. For example, "120" on screen plus a sugar value of "5" gives
        // "125".
        if (!TextUtils.isEmpty(sugar.getSugar_value()) && TextUtils.isDigitsOnly(sugar.getSugar_value())) {
            int sugarAdd = Integer.parseInt(sugar.getSugar_value());
            String prevSugarStr = mSugarCount.getText().toString();
            if (!TextUtils.isEmpty(prevSugarStr) && TextUtils.isDigitsOnly(prevSugarStr)) {
                long finalSugar = Long.parseLong(prevSugarStr) + sugarAdd;
                mSugarCount.setText(String.valueOf(finalSugar));
            }
        }
    }

    public void render(Sugar sugar, TippingListener listener) {
        mFeedBtn.setOnClickListener(v -> showTipping(listener, v));
        mSugarCount.setText(sugar.getSugar_value());
    }
}
