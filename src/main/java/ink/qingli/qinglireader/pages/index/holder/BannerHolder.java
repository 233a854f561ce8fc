/*
 * Shows the index page's carousel as a list row. render hands the banner list to an XBanner, which
 * calls renderBannerItem for each page to fill a BannerItem from its Banner model. The row starts
 * hidden and is revealed on the first non-empty render, which also starts autoplay. bannerParse
 * and bannerResume let the owner stop and restart it.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.androidx.XBanner;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.pages.index.item.BannerItem;

import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder {


    /**
     * Casts the model to Banner, so the data given to setBannerData must hold Banner objects; a
     * new BannerItem wraps the page view on each call.
     */
    private static void bindBannerItem(XBanner banner, Object model, View convertView, int position) {
        Banner bannerDetail = (Banner) model;
        BannerItem bannerItem = new BannerItem(convertView);
        bannerItem.render(bannerDetail);
    }


    /**
     * Public entry passed to XBanner.loadImage as a method reference; banner and position are not
     * used.
     */
    public static void renderBannerItem(XBanner banner, Object model, View convertView, int position) {

        bindBannerItem(banner, model, convertView, position);

    }

    private XBanner mBannerView;
    private LinearLayout mBannerContainer;
    private SimpleDraweeView mBannerAlpha;
    private View banner_line;

    public BannerHolder(@NonNull View itemView) {
        super(itemView);

        mBannerContainer = itemView.findViewById(R.id.banner_container);
        mBannerView = itemView.findViewById(R.id.index_banner);
        banner_line = itemView.findViewById(R.id.banner_line);
        mBannerAlpha = itemView.findViewById(R.id.banner_alpha);

        //先设置隐藏，加载数据后，再进行显示操作
        itemView.setVisibility(View.GONE);
        hideLine();


    }

    //停止轮播
    public void bannerParse() {
        if (mBannerView != null) {
            mBannerView.stopAutoPlay();
        }
    }

    //继续轮播
    public void bannerResume() {
        if (mBannerView != null) {
            mBannerView.startAutoPlay();
        }
    }

    public SimpleDraweeView getmBannerAlpha() {
        return mBannerAlpha;
    }

    public XBanner getmBannerView() {
        return mBannerView;
    }


    /**
     * Hides only the XBanner; the container and the row keep their visibility.
     */
    public void hide() {
        mBannerView.setVisibility(View.GONE);
    }

    public void hideLine() {
        banner_line.setVisibility(View.GONE);
    }

    public void render(List<Banner> bannerList) {

        if (bannerList == null) {
            return;
        }

        //轮播Banner不足三个时，用第一个补足至三个
        int less = 3 - bannerList.size();
        // The padding appends to the caller's own list, so that list grows; e.g. one banner gets
        // two copies of element 0, giving three pages. An empty list is left as is.
        if (less > 0 && bannerList.size() > 0) {
            for (int i = 0; i < less; i++) {
                bannerList.add(bannerList.get(0));
            }
        }


        mBannerView.setBannerData(R.layout.components_banner_item, bannerList);
        mBannerView.loadImage(BannerHolder::renderBannerItem);
        // Visibility only switches on while the row is still GONE, so autoplay is restarted on the
        // first non-empty load, not on every later render.
        if (bannerList.size() == 0) {
            hide();
            itemView.setVisibility(View.GONE);
        } else if (itemView.getVisibility() == View.GONE) {

            itemView.setVisibility(View.VISIBLE);
            bannerResume();
            show();
        }
    }

    /**
     * 动态设置顶部到Banner的高度
     */
    public void setBannerPaddingTop(int height) {
        if (mBannerContainer != null) {
            mBannerContainer.setPadding(0, height, 0, 0);
        }
    }

    public void show() {
        mBannerView.setVisibility(View.VISIBLE);
        mBannerContainer.setVisibility(View.VISIBLE);
    }
}
