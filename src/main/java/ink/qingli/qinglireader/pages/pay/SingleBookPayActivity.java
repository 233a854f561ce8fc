/*
 * Runs a purchase sheet for buying a whole book with coins. It loads the payment data for the
 * article and chapter from the launching Intent, then compares the wallet balance against the book
 * price, using coin type 1 for both. If the balance covers the price, the pay buttons call payBook
 * directly. Otherwise it loads recharge channels into mPayLayout, and the buttons open a recharge
 * page whose GO_AUTO_CHARGE result triggers payBook. The tapped channel is held in payChannel,
 * amountType and bonusInfo, which chargeAndPay reads. A successful purchase broadcasts
 * "balance_change", returns "chapter_paid" and finishes.
 */
package ink.qingli.qinglireader.pages.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.pay.BonusInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.PayData;
import ink.qingli.qinglireader.api.bean.pay.PayInfo;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;
import java.util.List;

public class SingleBookPayActivity extends BaseActivity {
    private Handler mHandler;

    private View mProgressbar;
    /**
     * Wallet coins of type 1, copied by render from the first matching wallet entry. If no entry
     * matches, the value from the previous render (0 at first) stays.
     */
    private long userWalletCoin;
    /**
     * Book price in type-1 coins, from the first matching PayData entry. If none matches, the
     * earlier value stays, and 0 makes any balance count as enough.
     */
    private long priceCoin;
    /**
     * Set only by a successful getBalance. render reads it without a null check, so render must
     * not run before that callback.
     */
    private ChapterPayment mChapterPayment;
    private PaymentAction paymentAction;

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mPriceOne;
    private TextView mWarn;
    private TextView mPay;
    private View mFirstPayBtn;
    private TextView mBounsName;
    private TextView mBounsIntro;

    private LinearLayout mPayLayout;

    private ArticleDetail articleDetail;
    private String chapter_id;

    /**
     * The charge channel, amount type and bonus that chargeAndPay sends. They are set when the
     * channel list first renders (first item) and again on each channel tap.
     */
    private String payChannel;
    private String amountType;
    private BonusInfo bonusInfo;

    @Override
    public void initUI() {
        mCover = findViewById(R.id.article_cover);
        mTitle = findViewById(R.id.article_title);
        mPriceOne = findViewById(R.id.article_price_one);
        mWarn = findViewById(R.id.article_pay_warn);
        mPay = findViewById(R.id.article_pay_btn);
        mFirstPayBtn = findViewById(R.id.article_pay_first_btn);
        mBounsName = findViewById(R.id.inpour_gold_coin_icon);
        mBounsIntro = findViewById(R.id.add_extra);
        mProgressbar = findViewById(R.id.progress_bar);

        mPayLayout = findViewById(R.id.pay_channel_container);
    }

    @Override
    public void initAction() {
        findViewById(R.id.trans_cover).setOnClickListener(v -> closePage(v));
        findViewById(R.id.article_charge).setOnClickListener(v -> openBuyCoin(v));
    }

    @Override
    public void initOther() {
        this.paymentAction = new PaymentAction(this);
        mHandler = new PurchaseHanlder();
    }

    @Override
    public void initArgs() {
        // May be null. In that case getBalance sends no request and the sheet stays unrendered.
        articleDetail = getIntent().getParcelableExtra("article_detail");
        chapter_id = getIntent().getStringExtra("chapter_id");
    }

    /**
     * GO_DEPOSIT comes back from openBuyCoin, GO_AUTO_CHARGE from chargeAndPay. A result with no
     * data Intent is ignored, even when it is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;
        if (requestCode == PayConstances.GO_DEPOSIT && resultCode == RESULT_OK) {
            // Reloads the payment data after a deposit; true makes the callback flash the success
            // dialog before re-rendering with the new balance.
            getBalance(true);
        }

        if (requestCode == PayConstances.GO_AUTO_CHARGE && resultCode == RESULT_OK) {
            payBook();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, so this line must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_single_bookpay);
        // initUI must bind the views before getBalance, because the async callback's render writes
        // into them.
        initArgs();
        initOther();
        initUI();
        initAction();
        getBalance(false);
    }

    /**
     * An error or a response without payment_data leaves the screen as it is, with no message.
     * showSucc only adds the short success overlay.
     */
    private void getBalance(boolean showSucc) {
        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            paymentAction.getChapterPayInfo(new ActionListener<ChapterPayInfo>() {
                @Override
                public void Succ(ChapterPayInfo t) {
                    if (t != null && t.getPayment_data() != null) {
                        mChapterPayment = t.getPayment_data();
                        if (showSucc) {
                            showDialog();
                        }
                        render();
                    }
                }

                @Override
                public void Error(String error) {
                }
            }, articleDetail.getArticle_id(), chapter_id, 1);
        }
    }

    @Override
    public void render() {
        if (articleDetail == null) return;
        HolderUtils.showCover(articleDetail, mCover);
        mTitle.setText(articleDetail.getTitle());
        // Takes the first non-null wallet entry whose coin_type is 1 and stops there.
        for (WalletData walletData : mChapterPayment.getWallet_data()) {
            if (walletData != null && walletData.getCoin_type() == 1) {
                userWalletCoin = walletData.getCoin_sum();
                break;
            }
        }

        // Shows and stores the first type-1 price. Entries of other coin types are skipped.
        if (mChapterPayment.getPay_book_data() != null && mChapterPayment.getPay_book_data().size() > 0) {
            for (PayData data : mChapterPayment.getPay_book_data()) {
                if (data.getCoin_type() == 1) {
                    mPriceOne.setText(String.valueOf(data.getCoin_amount()));
                    priceCoin = data.getCoin_amount();
                    break;
                }
            }
        }

        // Equality counts as enough. A wallet of 50 against a price of 50 takes the direct-pay
        // branch, while 30 against 50 goes to the recharge branch.
        if (userWalletCoin >= priceCoin) {
            renderNoBouns();
            // These listeners replace any charge-and-pay listeners that setChargeAndPay bound in
            // an earlier render, and setChargeAndPay replaces these in turn.
            mPay.setOnClickListener(v -> payBookFromRender(v));
            mFirstPayBtn.setOnClickListener(v -> payBookFromEnough(v));
            mWarn.setText(String.format(getString(R.string.single_book_enough), String.valueOf(userWalletCoin)));
            mPayLayout.setVisibility(View.GONE);
        } else {
            // Asynchronous, so the warning text below appears before the channel list arrives.
            getBookChargeInfo();
            mWarn.setText(String.format(getString(R.string.single_book_warn), String.valueOf(userWalletCoin)));
        }
    }

    private void getBookChargeInfo() {
        if (paymentAction == null) {
            return;
        }

        paymentAction.getBookPayInfo(new ActionListener<List<PayInfo>>() {
            @Override
            public void Succ(List<PayInfo> t) {
                // The enough-balance branch hides this layout, so a later render with a low
                // balance has to show it again.
                mPayLayout.setVisibility(View.VISIBLE);
                renderPayChannel(t);
                setChargeAndPay();
            }

            @Override
            public void Error(String error) {
            }
        }, articleDetail.getArticle_id(), 1);
    }

    void closePage(View view) {
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        finish();
    }

    void openBuyCoin(View view) {
        // Opens the deposit page with the price as a string. Its result comes back to
        // onActivityResult under GO_DEPOSIT.
        SpRouter.goInpourDetails(this, String.valueOf(priceCoin), articleDetail.getArticle_id(), chapter_id, "article", PayConstances.GO_DEPOSIT);
    }

    /**
     * 其实可以统一为同一个
     * @param view 按钮
     */
    void payBookFromRender(View view) {
        payBook();
    }

    void payBookFromEnough(View view) {
        payBook();
    }

    void selectAlipay(PayInfo payInfo, View channel, View view) {
        payChannel = "alipay";
        // Uses the amount type of the channel's first data entry; an empty data list would throw
        // here.
        amountType = payInfo.getData().get(0).getAmount_type();
        bonusInfo = payInfo.getBonus_info();
        renderBouns();
        // Clears every row first, then marks only the tapped one, so exactly one channel row shows
        // as selected.
        allCancel();
        channel.setSelected(true);
    }

    void selectWxpay(PayInfo payInfo, View channel, View view) {
        payChannel = "wxpay";
        amountType = payInfo.getData().get(0).getAmount_type();
        bonusInfo = payInfo.getBonus_info();
        renderBouns();
        allCancel();
        channel.setSelected(true);
    }

    void selectQqpay(PayInfo payInfo, View channel, View view) {
        payChannel = "qqpay";
        amountType = payInfo.getData().get(0).getAmount_type();
        bonusInfo = payInfo.getBonus_info();
        renderBouns();
        allCancel();
        channel.setSelected(true);
    }

    /**
     * Deselects every child of mPayLayout, including any rows whose channel matched no known name.
     */
    private void allCancel() {
        for (int i = 0; i < mPayLayout.getChildCount(); i++) {
            mPayLayout.getChildAt(i).setSelected(false);
        }
    }

    void chargeAndPayNormal(View view) {
        chargeAndPay();
    }

    void chargeAndPayFirst(View view) {
        chargeAndPay();
    }

    private void chargeAndPay() {
        // GO_AUTO_CHARGE makes onActivityResult call payBook once the recharge succeeds. The
        // flag tells the recharge page whether this channel carries a bonus.
        SpRouter.goInpourDetailsAuto(this, articleDetail.getArticle_id(), chapter_id, "book", amountType, payChannel, bonusInfo != null && bonusInfo.isHave_bonus(), PayConstances.GO_AUTO_CHARGE);
    }

    private void hideDialogView(View view) {
        // The hide is posted 700 ms later, and this check skips the view change if the sheet is
        // already closing by then.
        if (!isFinishing()) {
            view.setVisibility(View.GONE);
        }
    }

    private void payBook() {
        // Visibility of the progress bar doubles as an in-flight flag, so a second tap during a
        // pending purchase is ignored.
        if (mProgressbar.getVisibility() == View.VISIBLE) {
            return;
        }

        mProgressbar.setVisibility(View.VISIBLE);
        paymentAction.payChapterBook(new ActionListener<String>() {
            @Override
            public void Succ(String t) {
                mProgressbar.setVisibility(View.GONE);
                buyArticleStats();
                // Tells other screens in the app, through a local broadcast, that the coin balance
                // has changed.
                LocalBroadcastManager.getInstance(SingleBookPayActivity.this).sendBroadcast(new Intent("balance_change"));
                Intent data = new Intent();
                data.putExtra("pay_for_results", "chapter_paid");
                // The caller receives RESULT_OK with "pay_for_results" set to "chapter_paid".
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void Error(String error) {
                // Hiding the bar clears the in-flight flag, so the user can tap pay again after
                // the toast.
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(SingleBookPayActivity.this, getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
            }
        }, articleDetail.getArticle_id(), 1);
    }

    private void buyArticleStats() {
        HashMap<String, Object> params = new HashMap<>();
        String id = SessionStore.getInstance().getSession(this).getUid();
        // "-1" stands in for a missing uid, and "is_null" below for a missing article or chapter
        // id.
        params.put("uid", TextUtils.isEmpty(id) ? "-1" : id);

        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            params.put("article_id", articleDetail.getArticle_id());
        } else {
            params.put("article_id", "is_null");
        }

        params.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        params.put("buy_method", "buy_book");
        params.put("is_auto", "non_auto_pay");
        // The price is sent twice, as a string under golden_num and as a long under
        // golden_num_count_int.
        params.put("golden_num", String.valueOf(priceCoin));
        params.put("golden_num_count_int", priceCoin);
        SendStatsWrapper.trackCustomKVEvent(this, "buy_article", CommonProperties.getCommonProperties(this, params));
    }

    /**
     * 处理三个渠道的View显示UI
     * 自动生成title
     */
    private void renderPayChannel(List<PayInfo> infoList) {
        // Clears old rows so a repeated render does not stack duplicate channels.
        mPayLayout.removeAllViews();
        for (int i = 0; i < infoList.size(); i++) {
            PayInfo info = infoList.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.components_item_pay_channel_hor_btn, mPayLayout, false);

            ImageView imageview = item.findViewById(R.id.pay_channel_icon);
            TextView title = item.findViewById(R.id.pay_channel_name);

            // A row whose charge_payment matches none of the three names is still added, but gets
            // no icon, title or click listener.
            if (TextUtils.equals(info.getCharge_payment(), "alipay")) {
                imageview.setImageResource(R.mipmap.icon_alipay);
                title.setText(getString(R.string.alipay));
                item.setOnClickListener(v -> selectAlipay(info, item, v));
            } else if (TextUtils.equals(info.getCharge_payment(), "wxpay")) {
                imageview.setImageResource(R.mipmap.icon_wxpay);
                title.setText(getString(R.string.wechat));
                item.setOnClickListener(v -> selectWxpay(info, item, v));
            } else if (TextUtils.equals(info.getCharge_payment(), "qqpay")) {
                imageview.setImageResource(R.mipmap.icon_qq);
                title.setText(getString(R.string.qq_wallet));
                item.setOnClickListener(v -> selectQqpay(info, item, v));
            }

            mPayLayout.addView(item);
            // Preselects the first row and loads its state, so chargeAndPay has a channel even if
            // the user taps none. An empty list leaves the earlier state in place.
            if (i == 0) {
                item.setSelected(true);
                payChannel = info.getCharge_payment();
                amountType = info.getData().get(0).getAmount_type();
                bonusInfo = info.getBonus_info();
                renderBouns();
            }
        }
    }

    /**
     * Chooses the bonus layout only when the current channel reports a bonus. Otherwise it falls
     * back to the plain pay button.
     */
    private void renderBouns() {
        if (bonusInfo != null && bonusInfo.isHave_bonus()) {
            renderHaveBouns();
        } else {
            renderNoBouns();
        }
    }

    private void renderHaveBouns() {
        if (bonusInfo != null && bonusInfo.isHave_bonus()) {
            // A bonus channel swaps the plain pay button for the first-pay button and shows the
            // bonus name and intro. Empty server strings keep the existing text.
            mFirstPayBtn.setVisibility(View.VISIBLE);
            mPay.setVisibility(View.GONE);
            mBounsName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bonusInfo.getName())) {
                mBounsName.setText(bonusInfo.getName());
            }

            mBounsIntro.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bonusInfo.getIntro())) {
                mBounsIntro.setText(bonusInfo.getIntro());
            }
        } else {
            renderNoBouns();
        }
    }

    private void renderNoBouns() {
        mFirstPayBtn.setVisibility(View.GONE);
        mPay.setVisibility(View.VISIBLE);
        mBounsName.setVisibility(View.GONE);
        // Only the text is reset here; mBounsIntro keeps whatever visibility it had.
        mBounsIntro.setText(getString(R.string.support_channel));
    }

    /**
     * 设置充值并支付按钮的点击事件
     */
    private void setChargeAndPay() {
        // Points both buttons at the recharge flow, replacing the direct-pay listeners from the
        // enough branch.
        mPay.setOnClickListener(v -> chargeAndPayNormal(v));
        mFirstPayBtn.setOnClickListener(v -> chargeAndPayFirst(v));
    }

    private void showDialog() {
        final View v = findViewById(R.id.dialog_inpour_succ);
        v.setVisibility(View.VISIBLE);
        // The success overlay is visible for 700 ms before the posted hide runs.
        mHandler.postDelayed(() -> hideDialogView(v), 700);
    }

    /**
     * Adds nothing to Handler. It exists only to post the delayed dialog hide, and its no-argument
     * constructor ties it to the looper of the thread that creates it in initOther.
     */
    public static class PurchaseHanlder extends Handler {
        private PurchaseHanlder() {
        }
    }
}
