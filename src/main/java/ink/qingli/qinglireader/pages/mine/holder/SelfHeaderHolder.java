/*
 * Binds the header of the personal page: avatar, name, coin balances, bonus voucher, phone-binding
 * banner and login buttons. The constructor caches views and reads the "teenage" config value
 * once. render then applies the user detail, the wallet and the banner flag, and asks SessionStore
 * whether to show the logged-in page or the login panel. Click handlers route through SpRouter.
 * While that config value is 1, the recharge button is hidden and wallet clicks do nothing. Parts
 * whose argument is null are skipped, so they keep whatever an earlier render set.
 */
package ink.qingli.qinglireader.pages.mine.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.BonusInfo;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.format.PaymentFormat;

/**
 * 个人模块，头部信息栏目
 */

public class SelfHeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view in the constructor and used by most click handlers; render returns
     * at once if it is null.
     */
    private Context mContext;

    //头像
    private SimpleDraweeView mAvatar;
    //用户昵称
    private TextView mName;
    //显示用户更多信息
    private ImageView mOtherDetail;
    //钱包部分
    private LinearLayout mWalletContainer;
    //金币数量
    private TextView mGoldCoinCount;
    //银币数量
    private TextView mSilverCoinCount;
    //充值按钮
    private LinearLayout mInpourBtn;
    //存在福利券时显示福利券信息
    private View mGoldBonus;
    //福利券相关信息
    private TextView mGoldBonusInfo;
    //未登录时候的个人中心样式
    private View mLogin;
    //手机绑定提示栏目
    private View mPhoneBindWarn;
    //已登录时的个人中心视图
    private View mMainPage;

    /**
     * True only when the "teenage" int in the "config" store is 1. It is read once in the
     * constructor, so a later change to that value reaches only newly created holders.
     */
    private boolean filterTab;

    public SelfHeaderHolder(@NonNull View parent) {
        super(parent);
        mContext = parent.getContext();
        mMainPage = parent.findViewById(R.id.main_page);
        mAvatar = parent.findViewById(R.id.mine_avatar);
        mOtherDetail = parent.findViewById(R.id.icon_other_detail);
        mWalletContainer = parent.findViewById(R.id.mine_wallet_container);
        mInpourBtn = parent.findViewById(R.id.inpour_btn);
        mGoldCoinCount = parent.findViewById(R.id.mine_gold_coin_count);
        mSilverCoinCount = parent.findViewById(R.id.mine_silver_coin_count);
        mGoldBonus = parent.findViewById(R.id.golden_bonus);
        mGoldBonusInfo = parent.findViewById(R.id.golden_bonus_info);
        mName = parent.findViewById(R.id.mine_name);
        mLogin = parent.findViewById(R.id.mine_login);
        mPhoneBindWarn = parent.findViewById(R.id.phone_bind_warn);
        // Must run after mContext is assigned, because the storage read uses it.
        getFilterTab();
    }

    /**
     * 当前 Holder 被使用 or 重新渲染的时候调用
     */


    public void render(UserDetail detail, UserWallet wallet, boolean showPhoneBindWarn) {
        if (mContext == null) {
            return;
        }
        // The banner gets its click listener only when it is shown. Clicking it hides the banner
        // and records the choice (see onPhoneBindClick).
        if (showPhoneBindWarn) {
            mPhoneBindWarn.setVisibility(View.VISIBLE);
            mPhoneBindWarn.setOnClickListener(view -> {
                onPhoneBindClick(view);
            });
        } else {
            mPhoneBindWarn.setVisibility(View.GONE);
        }
        // With a null detail, the avatar, name and listeners from an earlier render stay as they
        // were. With an empty user name, the previous name text is kept.
        if (null != detail) {
            //头像部分
            mAvatar.setImageURI(detail.getAvatar());
            //用户昵称
            if (!TextUtils.isEmpty(detail.getUser_name())) {
                mName.setText(detail.getUser_name());
            }
            mName.setOnClickListener(view -> {
                onUserDetailClick(view);
            });
            mAvatar.setOnClickListener(view -> {
                onMineSettingClick(detail, view);
            });
            //查看用户更多信息按钮
            mOtherDetail.setOnClickListener(view -> {
                onOtherDetailClick(view);
            });
            //钱包视图
            mWalletContainer.setOnClickListener(view -> {
                // The wallet is captured as passed, so a null wallet reaches onWalletClick when
                // detail is set but wallet is not.
                onWalletClick(wallet, view);
            });
            //充值按钮部分
            if (filterTab) {
                mInpourBtn.setVisibility(View.GONE);
            } else {
                mInpourBtn.setVisibility(View.VISIBLE);
            }
        }

        if (null != wallet) {
            if (null != wallet.getWallet_data() && wallet.getWallet_data().size() > 0) {
                //金币、银币数量
                for (WalletData walletData : wallet.getWallet_data()) {
                    // Only entries with device_os 1 are applied: coin_type 1 fills the gold count,
                    // 2 fills the silver count, and other types are ignored. If two matching
                    // entries share a type, the later one in the list wins.
                    if (walletData.getDevice_os() == 1) {
                        if (walletData.getCoin_type() == 1) {
                            mGoldCoinCount.setText(PaymentFormat.coinFormat(walletData.getCoin_sum()));
                        } else if (walletData.getCoin_type() == 2) {
                            mSilverCoinCount.setText(PaymentFormat.coinFormat(walletData.getCoin_sum()));
                        }
                    }
                }
            }
            //金币福利券
            if (null != wallet.getExtra() && null != wallet.getExtra().getBonus_info()) {
                final BonusInfo bonusInfo = wallet.getExtra().getBonus_info();
                if (bonusInfo.isHave_bonus() && !TextUtils.isEmpty(bonusInfo.getName())) {
                    mGoldBonus.setVisibility(View.VISIBLE);
                    mGoldBonusInfo.setText(bonusInfo.getName());
                    mGoldCoinCount.setVisibility(View.GONE);
                } else {
                    mGoldBonus.setVisibility(View.GONE);
                    mGoldCoinCount.setVisibility(View.VISIBLE);
                }
            } else {
                mGoldBonus.setVisibility(View.GONE);
                mGoldCoinCount.setVisibility(View.VISIBLE);
            }
        }

        //是否是未登录进来的视图
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            mMainPage.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
        } else {
            mLogin.setVisibility(View.VISIBLE);
            mMainPage.setVisibility(View.GONE);
            // Each login button is looked up inside the login panel on every logged-out render,
            // and its listener is replaced.
            mLogin.findViewById(R.id.wechat_btn).setOnClickListener(view -> {
                onWechatLoginClick(view);
            });
            mLogin.findViewById(R.id.qq_btn).setOnClickListener(view -> {
                onQqLoginClick(view);
            });
            mLogin.findViewById(R.id.phone_btn).setOnClickListener(view -> {
                onLoginClick(view);
            });
        }
    }

    /**
     * Any stored value other than 1 leaves filterTab false.
     */
    private void getFilterTab() {
        LocalStorge localStorge = LocalStorge.getInstance("config");
        int tab = localStorge.getInt(mContext, "teenage");
        filterTab = tab == 1;
    }

    /**
     * The name and the detail icon both open the profile of the uid in the current session.
     */
    void onUserDetailClick(View view) {
        SpRouter.goOtherDetail(mContext, SessionStore.getInstance().getSession(mContext).getUid());
    }

    void onOtherDetailClick(View view) {
        SpRouter.goOtherDetail(mContext, SessionStore.getInstance().getSession(mContext).getUid());
    }

    /**
     * Does nothing while filterTab is true; otherwise passes the captured wallet along with the
     * PayConstances.GO_MY_WALLET code.
     */
    void onWalletClick(UserWallet wallet, View view) {
        if (!filterTab) {
            SpRouter.goUserWallet(mContext, wallet, PayConstances.GO_MY_WALLET);
        }
    }


    /**
     * Passes "wx" to the login router; the QQ button passes "qq", and the phone button passes no
     * channel.
     */
    void onWechatLoginClick(View view) {
        SpRouter.goLogin(mContext, "wx");
    }

    void onQqLoginClick(View view) {
        SpRouter.goLogin(mContext, "qq");
    }

    /**
     * Hides the banner at once and stores 1 under "bindphonewarn" in the config store before
     * opening the bind page. Whether the banner shows is decided only by render's
     * showPhoneBindWarn argument.
     */
    void onPhoneBindClick(View view) {
        mPhoneBindWarn.setVisibility(View.GONE);
        LocalStorge.getInstance("config").setInt(itemView.getContext(), "bindphonewarn", 1);
        SpRouter.goPhoneBind(itemView.getContext());
    }

    /**
     * Avatar click; hands the current detail to the settings page with
     * DetailContances.USER_INFO_CHANGE.
     */
    void onMineSettingClick(UserDetail userDetail, View view) {
        SpRouter.goMineSetting(mContext, userDetail, DetailContances.USER_INFO_CHANGE);
    }

    void onLoginClick(View view) {
        SpRouter.goLogin(mContext);
    }
}
