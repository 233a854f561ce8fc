/*
 * Binds one recent tip entry into a recycled row. It shows the tipper's avatar URI and name, puts
 * the tip's name into a text view, and places the tip amount into the support_num_unit_3 format
 * string.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUserRecent;

public class CharacterFeedTrendsItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mIcon;
    private TextView mCount;

    public CharacterFeedTrendsItemHolder(@NonNull View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.character_avatar);
        mName = itemView.findViewById(R.id.character_name);
        mIcon = itemView.findViewById(R.id.trends_avatar);
        mCount = itemView.findViewById(R.id.trends_nums);
    }

    public void render(ArticleCharacterTipUserRecent item) {
        mAvatar.setImageURI(item.getAvatar());
        mName.setText(item.getUser_name());
        mIcon.setText(item.getTip_name());
        // String.valueOf turns the numeric amount into text before formatting, so the format's
        // placeholder receives a string.
        mCount.setText(String.format(itemView.getContext().getString(R.string.support_num_unit_3), String.valueOf(item.getTip_amount())));
    }
}
