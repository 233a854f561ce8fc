/*
 * Binds one character row: its image from body_url, its name, and its current value inside the
 * support_num_unit string. Tapping the row opens that character's detail for the article passed
 * alongside it.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class DetailCharacterItemHolder extends BaseHolder {

    private SimpleDraweeView mCharacteriv;
    private TextView mName;
    private TextView mStats;

    public DetailCharacterItemHolder(@NonNull View itemView) {
        super(itemView);

        mCharacteriv = itemView.findViewById(R.id.character_cover);
        mName =
                itemView.findViewById(R.id.character_name);
        mStats =
                itemView.findViewById(R.id.character_stats);
    }

    public void render(ArticleCharacter character, ArticleDetail articleDetail) {

        mCharacteriv.setImageURI(character.getBody_url());
        mName.setText(character.getName());
        // The value is turned into a string before formatting, so the resource receives text; a
        // current value of 12 arrives as "12".
        mStats.setText(String.format(itemView.getContext().getString(R.string.support_num_unit),
                String.valueOf(character.getCurrent_value())));

        // The lambda captures both objects, and each render replaces the previous listener so a
        // recycled row never opens a stale character.
        itemView.setOnClickListener(view -> onItemClick(articleDetail, character, view));
    }

    private void onItemClick(ArticleDetail articleDetail, ArticleCharacter character, View view) {

        SpRouter.goCharacterDetail(itemView.getContext(), articleDetail.getArticle_id(), character.getCharacter_tip_id());
    }

}
