/*
 * Drives the paid-chapter screen. checkChapterPayStatus asks PaymentAction for the chapter's pay
 * info, then either hides the purchase page and tells PaymentListener to show the content, or
 * shows the page and, for a logged-in user, opens a purchase dialog at once. The header with
 * cover, title and chapter name fills in only after both setArticleDetail and the unpaid branch of
 * the reply have run, which two flags track. chapter_id is shared state: it is set from outside or
 * from the reply, then read by the request, both purchase dialogs and getChapter_id. Clicks on
 * back, info, purchase and catalog go through PaymentClickListener instances with kinds 0 to 3.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundModePayListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.api.constances.PayConstances;

//章节内容付费界面
public class PaymentHolder extends BaseHolder {
    private Context mContext;

    private TextView mPaymentInfo;
    private LinearLayout mPurchaseContentPage;
    private TextView mPurchaseContentBtn;
    private TextView mArticleCatalog;
    private RelativeLayout mActionContainer;
    private ImageView mBack;

    private LinearLayout mInfoContainer;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mInfo;


    private PaymentAction mPaymentAction;

    private String article_id;

    /**
     * Both flags must be true before initUI draws anything. The first is set by setArticleDetail,
     * and the second only when the reply reports pay_status 1 with user_paid 0.
     */
    private boolean getArticleDetail = false;
    private boolean getChapterName = false;
    /**
     * Sent with the pay-info request, then replaced by the chapter id in the reply, so later
     * purchase dialogs use the reply's id.
     */
    private String chapter_id;
    private String mode;
    private String chapter_name;
    private ArticleDetail articleDetail;

    private PaymentListener mPaymentListener;

    private SoundModePayListener soundModePayListener;//声控模式下，付费监听

    /**
     * Set together with mChapterPayInfo in the unpaid branch; setPayment can replace only this
     * payment.
     */
    private ChapterPayment mChapterPayment;
    private ChapterPayInfo mChapterPayInfo;

    public PaymentHolder(View itemView, PaymentListener paymentListener, String article_id, String mode) {
        super(itemView);
        this.mPaymentListener = paymentListener;
        this.article_id = article_id;
        this.mode = mode;

        mPaymentInfo = itemView.findViewById(R.id.paymant_info);
        mPurchaseContentPage = itemView.findViewById(R.id.purchase_content_page);
        mPurchaseContentBtn = itemView.findViewById(R.id.purchase_content_btn);
        mArticleCatalog = itemView.findViewById(R.id.article_catalog);
        mActionContainer = itemView.findViewById(R.id.action_container);
        mBack = itemView.findViewById(R.id.play_back);

        mInfoContainer = itemView.findViewById(R.id.author_container);
        mCover = itemView.findViewById(R.id.detail_cover);
        mTitle = itemView.findViewById(R.id.detail_name);
        mInfo = itemView.findViewById(R.id.detail_info);

        // The context and PaymentAction come from the item view here, before any click or pay
        // check can read them.
        initConfig();
        initAction();
    }

    /**
     * These public static entry points let code outside this class reach the private click
     * handlers.
     */
    public static void dispatchBackClick(PaymentHolder holder, View view) {
        holder.onBackClick(view);
    }

    public static void dispatchDetailClick(PaymentHolder holder, View view) {
        holder.onDetailClick(view);
    }

    public static void dispatchCatalogClick(PaymentHolder holder, View view) {
        holder.onCatalogClick(view);
    }

    public static void dispatchPurchaseClick(PaymentHolder holder, View view) {
        holder.onPurchaseClick(view);
    }

    private void initAction() {
        // Kinds are 0 for back, 1 for the info container, 2 for the purchase button and 3 for the
        // catalog text.
        mBack.setOnClickListener(new PaymentClickListener(this, 0));
        mInfoContainer.setOnClickListener(new PaymentClickListener(this, 1));
        mPurchaseContentBtn.setOnClickListener(new PaymentClickListener(this, 2));
        mArticleCatalog.setOnClickListener(new PaymentClickListener(this, 3));
    }

    private void initConfig() {
        mContext = itemView.getContext();
        mPaymentAction = new PaymentAction(mContext);
    }

    private void initUI() {
        // Called from both setArticleDetail and the pay reply, and whichever arrives second
        // actually fills the header, so the order of those two does not matter.
        if (getArticleDetail && getChapterName) {
            // A null detail still counts as received, and the header is then left untouched.
            if (articleDetail != null) {
                if (articleDetail.getCover() != null && !TextUtils.isEmpty(articleDetail.getCover().getUrl())) {
                    // 加载封面
                    HolderUtils.showCover(articleDetail, mCover);
                }
                // Each field is set only when non-empty, so missing data keeps whatever the layout
                // already shows.
                if (!TextUtils.isEmpty(articleDetail.getTitle())) {
                    mTitle.setText(articleDetail.getTitle());
                }
                if (!TextUtils.isEmpty(chapter_name)) {
                    mInfo.setText(chapter_name);
                }

                // Login state is read each time the header is drawn, choosing either the paid text
                // or the log-in prompt.
                if (SessionStore.getInstance().isLogin(mContext)) {
                    mPaymentInfo.setText(mContext.getString(R.string.paid_content));
                } else {
                    mPaymentInfo.setText(mContext.getString(R.string.paid_login_content));
                }

            }
        }
    }

    /**
     * Assumes the item view's context is an Activity; the cast throws for any other context.
     */
    private void onBackClick(View v) {
        ((Activity) itemView.getContext()).onBackPressed();
    }

    private void onDetailClick(View v) {
        // Does nothing until setArticleDetail has supplied a non-null detail.
        if (articleDetail != null) {
            SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
        }
    }

    private void onPurchaseClick(View v) {
        // A logged-out user is sent to login and shown the same prompt as the header, and no
        // dialog opens.
        if (!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.paid_login_content), Toast.LENGTH_SHORT).show();
        } else {
            // Sign pay status 5 or 6 opens goPurchaseSingleDialog. Any other status, or missing
            // article data, opens goPurchaseDialog, which also takes the chapter name and mode.
            if (mChapterPayInfo.getArticle_data() != null && (mChapterPayInfo.getArticle_data().getSign_pay_status() == 5 || mChapterPayInfo.getArticle_data().getSign_pay_status() == 6)) {
                SpRouter.goPurchaseSingleDialog(mContext, articleDetail, mChapterPayment, chapter_id, PayConstances.GO_PURCHASE_DIALOG);
            } else {
                SpRouter.goPurchaseDialog(mContext, articleDetail, chapter_id, chapter_name, mChapterPayment, mode, PayConstances.GO_PURCHASE_DIALOG);
            }
        }
    }

    private void onCatalogClick(View v) {
        if (mPaymentListener != null) {
            mPaymentListener.showCatalog();
        }
    }

    public void checkChapterPayStatus() {
        // Needs a non-empty article_id; without one nothing is requested and no listener callback
        // fires.
        if (mPaymentAction != null && !TextUtils.isEmpty(article_id)) {
            mPaymentAction.getChapterPayInfo(new ActionListener<ChapterPayInfo>() {
                @Override
                public void Error(String msg) {
                    // On failure the listener hears payInfoError and the server's message is
                    // toasted.
                    if (mPaymentListener != null) {
                        mPaymentListener.payInfoError();
                    }
                    Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(ChapterPayInfo response) {
                    if (response != null && response.getChapter_data() != null) {

                        // chapter_id is replaced before any branch, so even the free path updates
                        // it.
                        chapter_id = response.getChapter_data().getChapter_id();
                        // 不用付费
                        if (response.getChapter_data().getPay_status() == 0 || (response.getChapter_data().getPay_status() == 1 && response.getChapter_data().getUser_paid() == 1)) {
                            // Reached for pay_status 0, or pay_status 1 with user_paid 1; the
                            // content shows without payment.
                            if (mPaymentListener != null) {
                                mPaymentListener.showWithoutPay();
                            }
                            // Safe to call when the page is already gone, because hidePurchasePage
                            // checks visibility itself.
                            hidePurchasePage();
                            return;
                        }

                        // 需要付费
                        if (response.getPayment_data() != null) {

                            // Notified, and the page shown, whenever payment data exists, even if
                            // the check below ends in an error toast.
                            if (soundModePayListener != null) {
                                soundModePayListener.notPayListener();
                            }

                            // 展示付费界面
                            showPurchasePage();
                            // Only pay_status 1 with user_paid 0 counts as purchasable. For
                            // example, pay_status 2 with payment data still shows the page but
                            // only toasts get_payment_info_error, leaving the header unfilled.
                            if (response.getChapter_data().getPay_status() == 1 && response.getChapter_data().getUser_paid() == 0) {

                                // These assignments come before initUI, so the header and any
                                // later purchase click see this chapter's data.
                                mChapterPayInfo = response;
                                mChapterPayment = response.getPayment_data();
                                chapter_name = response.getChapter_data().getName();
                                getChapterName = true;
                                initUI();

                                // Logged-in users get a purchase dialog at once by the same 5-or-6
                                // rule as onPurchaseClick, while logged-out users see only the
                                // page.
                                if (SessionStore.getInstance().isLogin(mContext)) {
                                    if (response.getArticle_data() != null && (response.getArticle_data().getSign_pay_status() == 5 || response.getArticle_data().getSign_pay_status() == 6)) {
                                        SpRouter.goPurchaseSingleDialog(mContext, articleDetail, mChapterPayment, chapter_id, PayConstances.GO_PURCHASE_DIALOG);
                                    } else {
                                        SpRouter.goPurchaseDialog(mContext, articleDetail, chapter_id, chapter_name, mChapterPayment, mode, PayConstances.GO_PURCHASE_DIALOG);
                                    }
                                }

                            } else {
                                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.get_payment_info_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.get_payment_info_error), Toast.LENGTH_SHORT).show();
                        }
                        // Every reply with chapter data ends here, so payInfoError below fires
                        // only for a null reply or missing chapter data.
                        return;

                    }
                    if (mPaymentListener != null) {
                        mPaymentListener.payInfoError();
                    }
                }
            }, article_id, chapter_id, 0);
        }
    }

    public void hidePurchasePage() {
        // Both containers change together, and only the purchase page's visibility decides whether
        // to act.
        if (mPurchaseContentPage != null && mPurchaseContentPage.getVisibility() != View.GONE) {
            mPurchaseContentPage.setVisibility(View.GONE);
            mActionContainer.setVisibility(View.GONE);
        }
    }

    public void showPurchasePage() {
        if (mPurchaseContentPage != null && mPurchaseContentPage.getVisibility() != View.VISIBLE) {
            mPurchaseContentPage.setVisibility(View.VISIBLE);
            mActionContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setChapterID(String chapter_id) {
        // Set this before checkChapterPayStatus so the request carries it; the reply then
        // overwrites it.
        this.chapter_id = chapter_id;
    }

    public void setArticleDetail(ArticleDetail article) {
        // Marks the detail as received even when article is null, then tries to draw the header.
        this.articleDetail = article;
        getArticleDetail = true;
        initUI();
    }

    public void setPayment(ChapterPayment payment) {
        // Replaces only the payment; mChapterPayInfo, which onPurchaseClick reads, keeps whatever
        // the last unpaid reply set.
        this.mChapterPayment = payment;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setSoundModePayListener(SoundModePayListener soundModePayListener) {
        this.soundModePayListener = soundModePayListener;
    }
}
