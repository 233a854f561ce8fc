package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/**
 * holder for doll item of a character
 */
public class CharacterSelectedHolder extends RecyclerView.ViewHolder {

    // image of character doll
    private SimpleDraweeView mDollImage;

    // name of character doll
    private TextView mDollname;

    // selected view of character doll
    private View mDollSelected;

    public CharacterSelectedHolder(@NonNull View itemView) {
        super(itemView);
        mDollImage = itemView.findViewById(R.id.doll_image);
        mDollname = itemView.findViewById(R.id.doll_name);
        mDollSelected = itemView.findViewById(R.id.doll_selected);
    }

    /**
     * render holder with character doll data
     *
     * @param doll      character doll data in holder
     * @param character character data in this stream slot
     * @param articleId id of the article
     */
    public void render(Doll doll, Character character, String articleId) {
        // A null doll binds nothing, so a recycled holder keeps the image, name, click listener
        // and selection mark from its previous item.
        if (doll == null) {
            return;
        }
        // load character doll image
        mDollImage.setImageURI(doll.getIcon());
        // An empty name leaves the text view showing whatever it held before.
        if (!TextUtils.isEmpty(doll.getName())) {
            // set character doll name
            mDollname.setText(doll.getName());
        }
        // set click event for doll
        itemView.setOnClickListener(new View.OnClickListener() {
            // The listener reads character and articleId only when the item is clicked, not when
            // it is bound. 2345 is passed to the doll maker route unchanged.
            @Override
            public void onClick(View v) {
                if (character == null) {
                    return;
                }
                // open doll maker page
                SpRouter.goDollMaker(itemView.getContext(),character.getName(),doll.getFactory_id(),character.getCharacter_id(),articleId,2345);
            }
        });

        // Without a character the selection mark keeps its previous visibility.
        if (character == null) {
            return;
        }
        // The doll is selected when both factory ids match. TextUtils.equals also counts two nulls
        // as a match.
        if (TextUtils.equals(character.getFactory_id(), doll.getFactory_id())) {
            // show selected view of character doll
            mDollSelected.setVisibility(View.VISIBLE);
        } else {
            // hide selected view for not selected character doll
            mDollSelected.setVisibility(View.GONE);
        }
    }
}
