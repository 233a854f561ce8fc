package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

/**
 * One avatar in the header's top-fans strip.
 */
public class DetailFansItemHolder extends BaseHolder {
    private SimpleDraweeView mAvatarCover;
    private ImageView mRank;

    public DetailFansItemHolder(@NonNull View itemView) {
        super(itemView);
        mAvatarCover = itemView.findViewById(R.id.detail_fans_rank_avatar);
        mRank = itemView.findViewById(R.id.detail_fans_rank);
    }

    /**
     * position is the place in the strip. Positions 0, 1 and 2 get the first, second and third rank
     * icons, and any other position keeps the icon already set. A null info or user leaves the
     * avatar unchanged.
     */
    public void render(FansInfo info, int position) {
        if (info != null) {
            if (info.getUser_info() != null) {
                mAvatarCover.setImageURI(info.getUser_info().getAvatar());
            }
        }

        switch (position) {
            case 0:
                mRank.setImageResource(R.mipmap.icon_fans_one);
                break;
            case 1:
                mRank.setImageResource(R.mipmap.icon_fans_two);
                break;
            case 2:
                mRank.setImageResource(R.mipmap.icon_fans_three);
                break;
        }

    }
}
