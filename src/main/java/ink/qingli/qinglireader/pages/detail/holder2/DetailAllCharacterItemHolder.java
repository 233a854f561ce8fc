/*
 * Binds one row in an article's full character list, showing the character's body image, name and
 * current support value. A click opens that character's detail page using the article id and the
 * character's tip id.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

import app.dispatch.EmojiClickListener;

public class DetailAllCharacterItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mStats;

    public DetailAllCharacterItemHolder(@NonNull View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.character_avatar);
        mName = itemView.findViewById(R.id.character_name);
        mStats =itemView.findViewById(R.id.character_nums);
    }

    public void render(ArticleCharacter articleCharacter, String articleId) {
        mAvatar.setImageURI(articleCharacter.getBody_url());
        mName.setText(articleCharacter.getName());
        // The current value is converted to text and placed into the support_num_unit format.
        mStats.setText(String.format(itemView.getContext().getString(R.string.support_num_unit), String.valueOf(articleCharacter.getCurrent_value())));
        // A fresh listener is attached on every render, so a recycled row opens the character it
        // now shows, not the one it showed before.
        itemView.setOnClickListener(new EmojiClickListener(this, articleId, articleCharacter, 3));
    }

    public static void handleItemClick(DetailAllCharacterItemHolder holder, String articleId, ArticleCharacter articleCharacter, View view) {
        holder.dispatchItemClick(articleId, articleCharacter, view);
    }

    private void dispatchItemClick(String articleId, ArticleCharacter articleCharacter, View view) {
        // Navigation needs only the context, the article id and the character tip id; the clicked
        // view is ignored.
        SpRouter.goCharacterDetail(itemView.getContext(), articleId, articleCharacter.getCharacter_tip_id());
    }
}
