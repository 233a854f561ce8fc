/*
 * Binds one selectable support option: icon, name, coin price and selected state. A tap is
 * reported to a TappingSelectListener with the option's index and coin fields. The holder only
 * reflects the isSelected flag it is given, so the option data must be updated and rebound before
 * a selection shows.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.funding.PointSupportInfo;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;

public class PointItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mGoldenCount;

    public PointItemHolder(@NonNull View itemView) {
        super(itemView);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.tapping_cover);
        mTitle = (TextView) itemView.findViewById(R.id.tapping_title);
        mGoldenCount = (TextView) itemView.findViewById(R.id.tapping_price);
    }

    /**
     * Hands the listener the row index together with this option's coin type, coin amount and
     * amount type.
     */
    private static void selectPoint(TappingSelectListener selectListener, int index, PointSupportInfo info, View view) {
        selectListener.selected(index, info.getCoin_type(), info.getCoin_amount(), info.getAmount_type());
    }

    public void render(int index, PointSupportInfo pointSupportInfo, TappingSelectListener selectListener) {
        //设置图标
        mCover.setImageURI(pointSupportInfo.getPoint_icon());

        //设置名字
        if (!TextUtils.isEmpty(pointSupportInfo.getPoint_name())) {
            mTitle.setText(pointSupportInfo.getPoint_name());
        } else {
            // Clearing the text keeps a recycled row from showing the previous option's name.
            mTitle.setText("");
        }

        //设置金币
        if (pointSupportInfo.getCoin_type() == 1) {
            mGoldenCount.setText(String.format(itemView.getContext().getString(R.string.gold_coin_payment_account_no_space), String.valueOf(pointSupportInfo.getCoin_amount())));
        } else {
            mGoldenCount.setText("");
        }

        //设置选中
        if (pointSupportInfo.isSelected()) {
            // Selection is shown on the cover image, not on the whole row.
            mCover.setSelected(true);
        } else {
            mCover.setSelected(false);
        }

        itemView.setOnClickListener(v -> selectPoint(selectListener, index, pointSupportInfo, v));
    }
}
