/*
 * Routes a view click to one of three static handlers on ComicBottomHolder, picked by the integer
 * fixed at construction, so one listener class can serve several buttons.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;

// Dispatches clicks of the bottom holder's buttons by click type
public final class ComicBottomClickListener implements View.OnClickListener {
   public final int clickType;
   public final ComicBottomHolder holder;

   public ComicBottomClickListener(ComicBottomHolder holder, int clickType) {
      this.clickType = clickType;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.clickType) {
      case 0:
         ComicBottomHolder.onTippingClick(this.holder, view);
         return;
      case 1:
         ComicBottomHolder.onRecommendClick(this.holder, view);
         return;
      // Any type other than 0 or 1, negatives included, falls through to the next-chapter handler.
      default:
         ComicBottomHolder.onNextChapterClick(this.holder, view);
      }
   }
}
