/*
 * Renders one auto-pay article row: the article title and a switch mirroring the auto_pay flag.
 * Switch changes are reported to the adapter-supplied listener as set or unset calls carrying the
 * row's bind-time position.
 */
package ink.qingli.qinglireader.pages.setting.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.AutoPayArticle;
import ink.qingli.qinglireader.pages.setting.listener.AutoPayArticleControlListener;

public class AutoRenewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mArticle;
    private SwitchCompat mSlideButton;

    public AutoRenewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mArticle = itemView.findViewById(R.id.auto_renew_article);
        mSlideButton = itemView.findViewById(R.id.auto_renew_check_btn);
    }

    public void render(AutoPayArticle article, int position, AutoPayArticleControlListener l) {
        if (article == null) {
            return;
        }

        // The title is written only when the detail and a non-empty title exist; otherwise the
        // TextView keeps its previous text.
        if (article.getArticle_detail() != null && !TextUtils.isEmpty(article.getArticle_detail().getTitle())) {
            mArticle.setText(article.getArticle_detail().getTitle());
        }

        // drop the listener of a recycled row so setting the state does not report it for the old position
        mSlideButton.setOnCheckedChangeListener(null);

        // Only an auto_pay of 1 checks the switch; 0 or any other value leaves it unchecked.
        if (article.getAuto_pay() == 1) {
            mSlideButton.setChecked(true);
        } else {
            mSlideButton.setChecked(false);
        }

        // Attached after the state is set, so only later user toggles reach the listener; position
        // is the one captured at this bind.
        mSlideButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // l must be non-null by the time the user toggles, since it is called without a
                // check.
                if (b) {
                    l.setUserArticleAutopay(position);
                } else {
                    l.unsetUserArticleAutopay(position);
                }
            }
        });
    }
}
