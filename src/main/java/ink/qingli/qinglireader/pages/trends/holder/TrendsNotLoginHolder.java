/*
 * A list row that asks the user to sign in. The whole row is clickable through ViewClickRouter
 * with code 5. show and hide toggle only the mine_login child, so the row and its click stay in
 * place. onLoginClick opens login using the first view's context.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

import app.dispatch.ViewClickRouter;

public class TrendsNotLoginHolder extends RecyclerView.ViewHolder {


    public TrendsNotLoginHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(new ViewClickRouter(itemView, 5));
    }

    public void hide() {
        itemView.findViewById(R.id.mine_login).setVisibility(View.GONE);
    }

    public void show() {
        itemView.findViewById(R.id.mine_login).setVisibility(View.VISIBLE);
    }

    public static void onLoginClick(View view, View v) {
        SpRouter.goLogin(view.getContext());
    }
}
