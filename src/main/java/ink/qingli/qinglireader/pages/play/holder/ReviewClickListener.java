/*
 * Routes a review click to the static reviewClick of ContentHolder, ExtraHolder or NarratorHolder,
 * passing on the stored OnReviewClick callback, the Play item and the clicked view.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;

/**
 * 按 kind 调用 {@link ContentHolder#reviewClick}/{@link ExtraHolder#reviewClick}/{@link NarratorHolder#reviewClick}
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final int kind;
    public final OnReviewClick click;
    public final Play play;

    public ReviewClickListener(OnReviewClick click, Play play, int kind) {
        this.kind = kind;
        this.click = click;
        this.play = play;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to ContentHolder and 1 to ExtraHolder; any other value, negatives included,
        // goes to NarratorHolder.
        switch (kind) {
            case 0:
                ContentHolder.reviewClick(click, play, view);
                break;
            case 1:
                ExtraHolder.reviewClick(click, play, view);
                break;
            default:
                NarratorHolder.reviewClick(click, play, view);
        }
    }

}
