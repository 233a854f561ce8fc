package ink.qingli.qinglireader.utils.bitmap.fressco;

import android.graphics.Bitmap;

/**
 * @desc Bitmap返回监听器
 */
public interface FresscoBitmapListener {

    /**
     * 下载成功
     * @param bitmap 图片
     */
    void Succ(Bitmap bitmap);

    /**
     * 下载失败
     */
    void Fail();
}
