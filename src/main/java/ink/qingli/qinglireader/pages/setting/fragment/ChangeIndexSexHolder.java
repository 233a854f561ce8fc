/*
 * Wraps a RecommendHolder built from the user_guide view and decides when it appears. The
 * constructor creates that holder before initAction and before any show call, which both depend on
 * it. When init is false the recommendation is shown at once. Otherwise it appears only if the
 * "user_guide" value in "config" is 0; the index configuration is then fetched through
 * IndexAction. An error shows it, and a success with a pop window shows it with the gender
 * articles and a click that opens the main screen.
 */
package ink.qingli.qinglireader.pages.setting.fragment;

import android.app.Activity;
import android.view.View;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.config.InitConfigure;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.main.holder.RecommendHolder;

public class ChangeIndexSexHolder extends BaseHolder {
    private RecommendHolder mRecommendHolder;
    private boolean isInit;

    public ChangeIndexSexHolder(View view, boolean init) {
        super(view);

        isInit = init;
        initUI(view);
        initAction();

        if (!isInit) {
            mRecommendHolder.show();
        } else {
            getConfig();
        }
    }

    private void getConfig() {
        // isReaded is true only for a stored value of 0; any other value skips the fetch and
        // leaves the recommendation unshown.
        boolean isReaded = LocalStorge.getInstance("config").getInt(itemView.getContext(), "user_guide") == 0;

        if (isReaded) {
            // 推荐没展示过
            new IndexAction(itemView.getContext()).getIndexConfig(new ActionListener<InitConfigure>() {
                @Override
                public void Error(String error) {
                    mRecommendHolder.show();
                }

                @Override
                public void Succ(InitConfigure initConfigure) {
                    // Returns early if the holder is absent when the result arrives.
                    if (mRecommendHolder == null) {
                        return;
                    }

                    if (initConfigure != null) {
                        // Without a pop window this path neither shows the recommendation nor sets
                        // its data.
                        if (initConfigure.getPop_window() != null) {
                            mRecommendHolder.show();

                            mRecommendHolder.setRecommondData(initConfigure.getPop_window().getGender_articles(), v -> {
                                goMain();
                            });
                        }
                    }

                }
            });
        }
    }

    private void goMain() {
        SpRouter.goMain(itemView.getContext());
        ((Activity) itemView.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initAction() {
        // Passes the init flag so RecommendHolder can set up its actions for the mode this holder
        // was built in.
        mRecommendHolder.initAction(isInit);
    }

    private void initUI(View view) {
        mRecommendHolder = new RecommendHolder(view.findViewById(R.id.user_guide));
    }
}
