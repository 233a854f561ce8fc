/*
 * Shows or hides the index fragment's corner image from the result of a banner request. A non-null
 * banner makes the image visible, loads its cover and routes clicks to the fragment's banner
 * navigation. An error or a null banner hides it.
 */
package ink.qingli.qinglireader.pages.index;

import android.view.View;

import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

class CornerBannerListener implements ActionListener<Banner> {

    final TabCustomIndexFragment fragment;

    public CornerBannerListener(TabCustomIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Error(String msg) {
        fragment.mCorner.setVisibility(View.GONE);
    }

    private void onCornerClick(Banner banner, View view) {
        fragment.goBanner(banner);
    }

    @Override
    public void Succ(Banner banner) {
        // A null banner on success is treated like an error, so the corner never keeps a stale
        // click target.
        if (banner != null) {
            fragment.mCorner.setVisibility(View.VISIBLE);
            fragment.mCorner.setImageURI(banner.getCover());
            fragment.mCorner.setOnClickListener(view -> onCornerClick(banner, view));
        } else {
            fragment.mCorner.setVisibility(View.GONE);
        }

    }
}
