/*
 * Binds one tipping option: icon, name, coin icon and price, and selected state. A tap is reported
 * to a TappingSelectListener with the row index and the option's coin fields. It matches the
 * support option row but always shows the amount and marks selection on the whole row.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.TappingInfo;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;

public class TappingItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mGoldenCount;
    private ImageView mIcon;

    public TappingItemHolder(@NonNull View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.tipping_icon);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.tapping_cover);
        mTitle = (TextView) itemView.findViewById(R.id.tapping_title);
        mGoldenCount = (TextView) itemView.findViewById(R.id.tapping_price);
    }

    private static void selectTapping(TappingSelectListener selectListener,
                                      int index, TappingInfo tappingInfo, View view) {
        // The listener receives the index, coin type, coin amount and amount type; this holder
        // keeps no selection state of its own.
        selectListener.selected(index, tappingInfo.getCoin_type(), tappingInfo.getCoin_amount(), tappingInfo.getAmount_type());
    }

    public void render(int index, TappingInfo tappingInfo, TappingSelectListener selectListener) {
        //设置图标
        mCover.setImageURI(tappingInfo.getTip_icon());

        //设置名字
        if (!TextUtils.isEmpty(tappingInfo.getTip_name())) {
            // An empty name leaves the title as it was.
            mTitle.setText(tappingInfo.getTip_name());
        }

        //设置金币
        if (tappingInfo.getCoin_type() == 1) {
            // Coin type 1 gets the gold icon and any other type gets the silver one; the amount is
            // shown for every type.
            mIcon.setImageResource(R.mipmap.icon_gold);
        } else {
            mIcon.setImageResource(R.mipmap.icon_sliver_version_2);
        }
        mGoldenCount.setText(String.valueOf(tappingInfo.getCoin_amount()));

        //设置选中
        if (tappingInfo.isSelected()) {
            // Selection comes only from the isSelected flag, so a tap shows no change until the
            // data is updated and the row is rebound.
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }

        itemView.setOnClickListener(v -> selectTapping(selectListener, index, tappingInfo, v));
    }
}
