/*
 * Fills the header of a character's tip page from an ArticleCharacter: image, intro, name, and the
 * current value as plain text. It also makes the detail_go_rank view open the character ranking
 * page, regardless of which character is shown.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class DetailCharacterTipHeader extends BaseHolder {

    private TextView mStatus;
    private TextView mIntro;
    private SimpleDraweeView mAvatar;
    private TextView mName;

    public DetailCharacterTipHeader(View itemView) {
        super(itemView);

        mStatus = itemView.findViewById(R.id.detail_status);
        mIntro = itemView.findViewById(R.id.detail_intro);
        mAvatar = itemView.findViewById(R.id.detail_avatar);
        mName = itemView.findViewById(R.id.detail_name);

    }

    public void render(ArticleCharacter character) {

        mAvatar.setImageURI(character.getBody_url());
        mIntro.setText(character.getIntro());
        mName.setText(character.getName());
        // Unlike the row holders, the value is shown raw with no format string, so 12 shows as
        // "12".
        mStatus.setText(String.valueOf(character.getCurrent_value()));

        // Looked up on each render instead of cached; the rank link uses no character data.
        itemView.findViewById(R.id.detail_go_rank).setOnClickListener(view -> DetailCharacterTipHeader.this.onRankClick(view));

    }

    private void onRankClick(View view) {
        SpRouter.goCharacterRank(itemView.getContext());
    }

}
