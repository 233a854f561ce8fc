/*
 * A link span that draws in the theme blue without an underline and routes clicks inside the app.
 * Links matching Spregex.spHtml get the qingli-android scheme and are opened as an ACTION_VIEW
 * intent when they mention detail or tag; links matching spSearch open search; everything else,
 * and any exception, opens the web page through SpRouter. setContext must be called before drawing
 * or clicking, because both use mContext.
 */
package ink.qingli.qinglireader.utils.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.regex.Spregex;

import java.util.regex.Matcher;

public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    /**
     * Set only through setContext; the Parcel constructor leaves it null.
     */
    private Context mContext;

    public void setContext(Context mContext){
        this.mContext = mContext;
    }

    private void goWeb(){
        String url = getURL();
        SpRouter.goCommentWeb(mContext,url);
    }

    // 点击事件响应
    @Override
    public void onClick(View widget) {
        try{
            Matcher matcher = Spregex.spHtml.matcher(getURL());
            Matcher spSearch = Spregex.spSearch.matcher(getURL());
            if (matcher.find()){
                // Replaces every "https" in the string, not just the scheme, so the intent carries
                // the qingli-android scheme.
                String modified = getURL().replace("https","qingli-android");
                //router
                if (modified.contains("detail") || modified.contains("tag")){
                    Uri data = Uri.parse(modified);
                    // Uses the clicked view's context rather than mContext; if no activity handles
                    // the URI, the exception reaches the catch and the web page opens instead.
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, data));
                }else {
                    goWeb();
                }
            }else if (spSearch.find()){
                //打开search controller
                SpRouter.goSearchWord(mContext,getURL());
            }else {
                //打开web view
                goWeb();
            }
        }catch (Exception e){
            goWeb();
        }
    }

    // 更新画笔属性（其中包括前景色、背景色、下划线、字体等等）
    @Override
    public void updateDrawState(@Nullable TextPaint ds) {
        if (ds == null){
            return;
        }
        super.updateDrawState(ds);
        // super sets the default link color and underline, and both are overridden after it.
        ds.setColor(mContext.getResources().getColor(R.color.theme_blue));
        // 将下划线去掉
        ds.setUnderlineText(false);
    }
    public URLSpanNoUnderline(@NonNull Parcel src) {
        super(src);
    }
}
