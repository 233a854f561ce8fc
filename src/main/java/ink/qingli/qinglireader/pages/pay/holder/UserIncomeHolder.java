/*
 * Binds one row of the user's earnings list from a UserEarningsFlow bean: a title from its
 * content, a formatted creation time and, for diamond flows only, a signed diamond amount.
 * Incoming flows use the positive format string and outgoing ones use the negative one.
 */
package ink.qingli.qinglireader.pages.pay.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserEarningsFlow;
import ink.qingli.qinglireader.pages.base.tool.BigDecimalUtils;
import ink.qingli.qinglireader.utils.format.PaymentFormat;
import ink.qingli.qinglireader.utils.format.TimeFormat;

/**
 * 收入holder
 */

public class UserIncomeHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView mIncomeTitle;//收入文案
    private TextView mIncomeTime;//收入时间
    private TextView mIncomeValue;//收入金额

    /**
     * 收入holder
     */
    public UserIncomeHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIncomeTitle = itemView.findViewById(R.id.income_title);
        mIncomeTime = itemView.findViewById(R.id.income_time);
        mIncomeValue = itemView.findViewById(R.id.income_value);
    }

    public void render(UserEarningsFlow userEarningsFlow){
        if(mContext == null || userEarningsFlow == null){
            return;
        }
        // 钻石数额以百分之一为单位
        if(userEarningsFlow.getCoin_type() == 10){
            // Only coin type 10 fills the value, and for other coin types or flow types the value
            // view keeps its previous text. The amount string and "100" are passed to
            // BigDecimalUtils.div with 2, so a stored 12345 stands for 123.45 before diamondFormat
            // and the format string are applied.
            if(TextUtils.equals(userEarningsFlow.getFlow_type(),"in")){
                mIncomeValue.setText(String.format(mContext.getString(R.string.diamond_value), PaymentFormat.diamondFormat(BigDecimalUtils.div(String.valueOf(userEarningsFlow.getCoin_amount()),"100",2))));
            }else if(TextUtils.equals(userEarningsFlow.getFlow_type(),"out")){
                mIncomeValue.setText(String.format(mContext.getString(R.string.diamond_negative_value), PaymentFormat.diamondFormat(BigDecimalUtils.div(String.valueOf(userEarningsFlow.getCoin_amount()),"100",2))));
            }
        }
        if(!TextUtils.isEmpty(userEarningsFlow.getContent())){
            mIncomeTitle.setText(userEarningsFlow.getContent());
        }
        // A zero or negative time is skipped, which leaves the time view as it was.
        if(userEarningsFlow.getCtime() > 0){
            mIncomeTime.setText(TimeFormat.timeStaticFormat(userEarningsFlow.getCtime()));
        }
    }
}
