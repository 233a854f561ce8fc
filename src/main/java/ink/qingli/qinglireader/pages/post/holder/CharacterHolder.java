/*
 * Shows a doll's icon and name in a list item and routes a tap to the doll maker. render binds the
 * data and attaches a DispatchClickListener carrying the type, doll, header holder and character
 * name. The listener calls back through handleItemClick into onItemClick. For type
 * "character_card", onItemClick opens the maker under the nameless label with request code 2346.
 * Otherwise it needs a non-empty name from the CreateHeaderHolder, opens the maker with request
 * code 2345, and shows a toast instead when the name is empty.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.horizon.DispatchClickListener;

import java.util.Objects;

public class CharacterHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mDollImage;
    private TextView mDollname;

    public CharacterHolder(@NonNull View itemView) {
        super(itemView);

        mDollImage = itemView.findViewById(R.id.doll_image);
        mDollname = itemView.findViewById(R.id.doll_name);

    }

    /**
     * A null doll returns before any binding, so a reused item keeps its previous image, text and
     * listener. An empty name also leaves the previous text.
     */
    public void render(Doll doll, CreateHeaderHolder createHeaderHolder, String characterName, String type) {
        if (Objects.isNull(doll)) {
            return;
        }
        mDollImage.setImageURI(doll.getIcon());
        if (!TextUtils.isEmpty(doll.getName())) {
            mDollname.setText(doll.getName());
        }
        itemView.setOnClickListener(new DispatchClickListener(this, type, doll, createHeaderHolder, characterName));
    }

    /**
     * The name is read from createHeaderHolder at tap time, so it reflects what the user has typed
     * by then. characterName is passed along as a separate argument.
     */
    private void onItemClick(String type, Doll doll, CreateHeaderHolder createHeaderHolder, String characterName, View view) {
        if (TextUtils.equals(type, "character_card")) {
            SpRouter.goDollMaker(itemView.getContext(), itemView.getContext().getString(R.string.nameless), doll.getFactory_id(), "type_character_create_card", 2346);
        } else {
            if (!TextUtils.isEmpty(createHeaderHolder.getCharacterName())) {
                SpRouter.goDollMaker(itemView.getContext(), createHeaderHolder.getCharacterName(), doll.getFactory_id(), "", characterName, 2345);
            } else {
                Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.character_name_not_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void handleItemClick(CharacterHolder holder, String type, Doll doll, CreateHeaderHolder createHeaderHolder, String characterName, View view) {
        holder.onItemClick(type, doll, createHeaderHolder, characterName, view);
    }
}
