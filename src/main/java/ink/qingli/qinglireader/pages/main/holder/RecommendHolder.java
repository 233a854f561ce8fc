/*
 * Drives a gender-choice card. initAction wires the two choice buttons through
 * RecommendClickListener and the close button through a ContentClickListener. Each choice stores a
 * sex code (2 for girl, 1 for boy); in guide mode it also records the guide flag and a tracking
 * event, and then either hides the card or broadcasts a change. setRecommondData stores the feed
 * containers and a click listener, which the close handler and the rendered cards share.
 * renderRecommend builds a two-by-three grid from the feeds whose gender matches the stored sex
 * code, and show and hide fade the view over 100 ms.
 */
package ink.qingli.qinglireader.pages.main.holder;

import android.animation.Animator;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dispatch.ContentClickListener;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.InitContainers;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.base.store.UserSexContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.index.item.HorizonItem;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;
import java.util.Properties;

public class RecommendHolder extends BaseHolder {

    private View mSex;
    private View mGirl;
    private View mBoy;
    private TextView mTitle;
    private TextView mIntro;
    private View mClose;
    /**
     * Receives one horizontal row per rendered line of cards; it is emptied on every render that
     * gets past the null check on initContainers.
     */
    private LinearLayout mRecommendData;
    private View mdata;

    /**
     * Shared by the close handler and every rendered card; it stays null until setRecommondData
     * runs, and the close handler checks for that.
     */
    private View.OnClickListener onClickListener;
    /**
     * Each entry supplies a gender key and its feed list; while this is null, renderRecommend
     * returns without touching the views.
     */
    private List<InitContainers> initContainers;

    public RecommendHolder(View itemView) {
        super(itemView);
        mGirl = itemView.findViewById(R.id.user_master);
        mBoy = itemView.findViewById(R.id.user_rookie);
        mSex = itemView.findViewById(R.id.sex_container);
        mdata = itemView.findViewById(R.id.data_container);
        mRecommendData = itemView.findViewById(R.id.recommend_container);
        mTitle = itemView.findViewById(R.id.user_guide_title);
        mIntro = itemView.findViewById(R.id.user_guide_intro);
        mClose = itemView.findViewById(R.id.guide_close);
        SetTextUserFontText.setText(itemView.getContext(), mTitle, 26);
    }

    /**
     * Static entry points let the listener classes reach the private handlers below.
     */
    public static void dispatchCloseClick(RecommendHolder holder, View view) {
        holder.onCloseClick(view);
    }

    public static void dispatchBoyClick(RecommendHolder holder, boolean isGuide, View view) {
        holder.onBoyClick(isGuide, view);
    }

    public static void dispatchGirlClick(RecommendHolder holder, boolean isGuide, View view) {
        holder.onGirlClick(isGuide, view);
    }

    /**
     * 登录引导页选择性别女生
     */
    private void onGirlClick(boolean isGuide, View v) {
        // Guide mode only: stores user_guide = 1 in the config store and logs a click_guide event
        // tagged from=girl.
        if (isGuide) {
            LocalStorge.getInstance("config").setInt(itemView.getContext(), "user_guide", 1);
            //登录流程 点击老司机
            Properties pro = new Properties();
            pro.setProperty("from", "girl");
            HolderUtils.trackEvent(itemView, pro, itemView.getContext(), "click_guide");
        }
        // Code 2 is the value renderRecommend later uses as the gender key for this choice.
        UserSexContent.getInstance().setSex(itemView.getContext(), 2);
        next(isGuide, true);
    }


    /**
     * 登录引导页选择性别男生
     */
    private void onBoyClick(boolean isGuide, View v) {
        if (isGuide) {
            LocalStorge.getInstance("config").setInt(itemView.getContext(), "user_guide", 1);
            Properties pro = new Properties();
            pro.setProperty("from", "boy");
            HolderUtils.trackEvent(itemView, pro, itemView.getContext(), "click_guide");
        }
        // The boy choice stores code 1 and then takes a different branch in next().
        UserSexContent.getInstance().setSex(itemView.getContext(), 1);
        next(isGuide, false);
    }

    /**
     * Fades the card out, then forwards the same view to the shared listener when one is set.
     */
    private void onCloseClick(View v) {
        hide();
        if (this.onClickListener != null) this.onClickListener.onClick(v);
    }

    /**
     * In guide mode the girl choice (sex true) only hides the card, while the boy choice fires the
     * close button's listener through performClick. Outside guide mode both choices only broadcast
     * change_sex_succ locally and leave the card visible.
     */
    private void next(boolean isGuide, boolean sex) {
        if (isGuide) {
            if (sex) {
                hide();
            } else {
                mClose.performClick();
            }
        } else {
            LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(new Intent("change_sex_succ"));
        }
    }

    private void renderRecommend() {

        if (initContainers == null) return;
        SparseArray<List<Feed>> array = new SparseArray<>();
        for (InitContainers containers : initContainers) {
            // If two containers share a gender, the later one wins because put replaces the
            // earlier list.
            array.put(containers.getGender(), containers.getData());
        }


        List<Feed> feeds = array.get(UserSexContent.getInstance().getSex(itemView.getContext()));

        // Emptied before the null feed check, so a stored sex with no matching container leaves
        // the area blank.
        mRecommendData.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(itemView.getContext());

        if (feeds == null) return;
        // Two rows of three read feeds 0 to 5 at index i*3+j; for example, row 1, column 2 reads
        // index 5. The list therefore needs at least six items, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            LinearLayout linearLayout = new LinearLayout(itemView.getContext());
            // Rows are 12dp apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UIUtils.dip2px(12, itemView.getContext());
            linearLayout.setLayoutParams(layoutParams);

            for (int j = 0; j < 3; j++) {


                Feed item = feeds.get(i * 3 + j);
                View view = layoutInflater.inflate(R.layout.components_horzion_card_item_s, mRecommendData, false);

                HorizonItem render = new HorizonItem(view);

                render.render(item, 0, this.onClickListener, "user_enter_guide", "user_enter_guide", "user_enter_guide");

                if (j == 0) {
                    render.setPadding(0, UIUtils.dip2px(6, itemView.getContext()));
                } else if (j == 1) {
                    render.setPadding(UIUtils.dip2px(6, itemView.getContext()), UIUtils.dip2px(6, itemView.getContext()));
                } else {
                    render.setPadding(UIUtils.dip2px(6, itemView.getContext()), 0);
                }
                linearLayout.addView(render.getItemView());
            }

            mRecommendData.addView(linearLayout);

        }
    }


    /**
     * Fades to transparent over 100 ms and sets GONE only when the animation ends; alpha stays 0
     * afterwards.
     */
    public void hide() {
        itemView.animate()
                .alpha(0)
                .setDuration(100)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        itemView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Girl gets action 0 and boy gets 1, matching RecommendClickListener's switch. The guide flag
     * is fixed into each listener, so calling this again with another flag replaces both.
     */
    public void initAction(boolean isGuide) {
        mGirl.setOnClickListener(new RecommendClickListener(RecommendHolder.this, isGuide, 0));

        mBoy.setOnClickListener(new RecommendClickListener(RecommendHolder.this, isGuide, 1));

        mClose.setOnClickListener(new ContentClickListener(29, RecommendHolder.this));

    }

    /**
     * Only stores the data; nothing is drawn until renderRecommend runs.
     */
    public void setRecommondData(List<InitContainers> initContainers, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.initContainers = initContainers;
    }

    /**
     * Alpha is reset to 0 before fading to 1, and the listener is cleared so that hide()'s end
     * callback does not set GONE when this fade-in finishes.
     */
    public void show() {
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(0f);

        itemView.animate()
                .alpha(1f)
                .setDuration(100)
                .setListener(null);

    }
}
