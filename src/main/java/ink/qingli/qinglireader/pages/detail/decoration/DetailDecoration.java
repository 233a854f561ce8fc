/*
 * Paints the split-line bitmap from resources under the list's items. The bitmap is decoded again
 * on every draw pass and drawn once at the canvas's top-left corner, not once per item.
 */
package ink.qingli.qinglireader.pages.detail.decoration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;

/**
 * 文章详情分割线
 */
public class DetailDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Paint mPaint = new Paint();

        Bitmap mBitmap = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.icon_split_line);

        c.drawBitmap(mBitmap, 0, 0, mPaint);

    }
}
