/*
 * Binds one row of the user's coin flow list from a UserFlow bean, with two layouts chosen by flow
 * type. An "in" flow shows a payment channel icon, describes the coins received in the text line
 * and shows the flow's own content as the amount. An "out" flow hides the icon, shows the flow
 * content as the text and puts the coin amount on the right. Both kinds show the creation time.
 */
package ink.qingli.qinglireader.pages.pay.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserFlow;
import ink.qingli.qinglireader.utils.format.TimeFormat;

import java.text.DecimalFormat;

/**
 * 消费明细holder
 */

public class ConsumptionDetailsHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view so render can look up localized format strings.
     */
    private Context mContext;
    private ImageView mChannelImg;//支付渠道icon
    private TextView mDetailContent;//消费文案
    private TextView mInpourTime;//消费时间
    private TextView mInpourSum;//消费金额

    /**
     * 消费明细holder
     */
    public ConsumptionDetailsHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mChannelImg = itemView.findViewById(R.id.channel_img);
        mDetailContent = itemView.findViewById(R.id.detail_content);
        mInpourTime = itemView.findViewById(R.id.inpour_time);
        mInpourSum = itemView.findViewById(R.id.inpour_sum);
    }

    public void render(UserFlow userFlow){
        // 只处理安卓端的流水
        if(mContext == null || userFlow == null || userFlow.getDevice_os() != 1){
            // Any row failing these checks returns before a single view is touched.
            return;
        }
        if(TextUtils.equals(userFlow.getFlow_type(),"in")){
            mChannelImg.setVisibility(View.VISIBLE);
            // Any source other than the three charge names falls back to the app's own pay icon.
            switch (userFlow.getFlow_source()){
                case "alicharge":
                    mChannelImg.setImageResource(R.mipmap.icon_alipay);
                    break;
                case "qqcharge":
                    mChannelImg.setImageResource(R.mipmap.icon_qq_wallet);
                    break;
                case "wxcharge":
                    mChannelImg.setImageResource(R.mipmap.icon_wxpay);
                    break;
                default:
                    mChannelImg.setImageResource(R.mipmap.icon_qingli_pay);
                    break;
            }
            // Only coin types 1 and 2 set the text, and any other type leaves the previous text in
            // place. The ",###" pattern groups thousands, so 1234567 becomes "1,234,567" before it
            // fills the format string's slot.
            switch (userFlow.getCoin_type()){
                case 1:
                    mDetailContent.setText(String.format(mContext.getString(R.string.gold_coin_payment_account),new DecimalFormat(",###").format(userFlow.getCoin_amount())));
                    break;
                case 2:
                    mDetailContent.setText(String.format(mContext.getString(R.string.silver_coin_payment_account),new DecimalFormat(",###").format(userFlow.getCoin_amount())));
                    break;
            }
            mInpourTime.setText(TimeFormat.timeStaticFormat(userFlow.getCtime()));
            // An empty content leaves the amount view unchanged rather than blanking it.
            if(!TextUtils.isEmpty(userFlow.getFlow_content())){
                mInpourSum.setText(userFlow.getFlow_content());
            }
        }else if(TextUtils.equals(userFlow.getFlow_type(),"out")){
            // Outgoing rows hide the icon that an earlier "in" binding of this recycled view may
            // have shown.
            mChannelImg.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(userFlow.getContent())){
                mDetailContent.setText(userFlow.getContent());
            }
            mInpourTime.setText(TimeFormat.timeStaticFormat(userFlow.getCtime()));
            // Uses the same type-to-string mapping as the incoming branch, but here the coin
            // amount fills the amount column instead of the text line.
            switch (userFlow.getCoin_type()){
                case 1:
                    mInpourSum.setText(String.format(mContext.getString(R.string.gold_coin_payment_account),new DecimalFormat(",###").format(userFlow.getCoin_amount())));
                    break;
                case 2:
                    mInpourSum.setText(String.format(mContext.getString(R.string.silver_coin_payment_account),new DecimalFormat(",###").format(userFlow.getCoin_amount())));
                    break;
            }
        }
    }
}
