/*
 * Binds the header row that holds a name field and a random-name button. The button's clicks go
 * through a shared ActionClickRouter built with code 14, and invokeRandomClick is the static entry
 * that forwards them to onRandomClick. getCharacterName reads the field and hideNameContainer
 * hides the name area.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.utils.name.RandomName;

import java.util.Random;

public class CreateHeaderHolder extends RecyclerView.ViewHolder {

    private EditText mUsername;
    private TextView mRandom;

    public CreateHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mUsername = itemView.findViewById(R.id.post_work_name);
        mRandom = itemView.findViewById(R.id.random);
        mRandom.setOnClickListener(new ActionClickRouter(14, this));
        // Returning true consumes every editor action, such as the keyboard's done or enter key,
        // so its default handling never runs.
        mUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    // entry point used by the shared click listener
    public static void invokeRandomClick(CreateHeaderHolder holder, View view) {
        holder.onRandomClick(view);
    }

    private void onRandomClick(@NonNull View view) {
        // Each click makes a fresh Random whose coin flip is RandomName's first argument, and the
        // result replaces anything the user typed.
        Random random = new Random();
        mUsername.setText(RandomName.randomName(random.nextBoolean(),3));
    }

    /**
     * get name of character
     *
     * @return username of character
     */
    public String getCharacterName() {
        return mUsername.getText().toString();
    }

    public void hideNameContainer() {
        // Making the field unfocusable as well as hiding it keeps requestFocus from focusing a
        // hidden field.
        mUsername.setFocusable(false);
        itemView.findViewById(R.id.character_name_label).setVisibility(View.GONE);
        itemView.findViewById(R.id.work_name_container).setVisibility(View.GONE);
        itemView.findViewById(R.id.header_line).setVisibility(View.GONE);
    }

    public void requestFocus() {
        mUsername.requestFocus();
    }

}
