/*
 * Runs one of three fragment callbacks, chosen by the type code: 0 reports a funding failure, 1
 * reports a tipping failure, and any other value scrolls a comment dialog to the top, with the
 * target cast to match.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

// 按 type 分派到对应目标的处理
public final class DispatchRunnable implements Runnable {
   public final Object target;
   public final int type;

   public DispatchRunnable(int type, Object target) {
      this.type = type;
      this.target = target;
   }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((FundingBottomFragment)this.target).onFundingFailed();
                return;
            case 1:
                ((TippingBottomFragment)this.target).onTappingFailed();
                return;
            default:
                ((CommentDialogFragment)this.target).scrollToTop();
        }
    }
}
