/*
 * Shows a tappable guide text in a list row that opens the signing application screen. The text is
 * hidden in reading mode; in other modes it keeps its current visibility.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class SigningGuideHolder extends RecyclerView.ViewHolder {
    private TextView mSigningGuide;

    public SigningGuideHolder(View view) {
        super(view);
        mSigningGuide = view.findViewById(R.id.signing_guide_text);
    }

    /**
     * Hiding happens only when isReading is true. Nothing here makes the text visible again, so a
     * reused holder keeps whatever visibility it had before.
     */
    public void render(boolean isReading) {
        if (isReading) {
            mSigningGuide.setVisibility(View.GONE);
        }
        //Set user font.
        SetTextUserFontText.setText(itemView.getContext(), mSigningGuide, 14);
        if (itemView.getContext() == null) {
            return;
        }
        mSigningGuide.setOnClickListener(view -> onGuideClick(view));
    }

    public void onGuideClick(View view) {
        SpRouter.goSigningApply(itemView.getContext());
    }
}
