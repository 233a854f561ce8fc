/*
 * Lays out a character card's picture, blurred picture, name and intro in a FrameLayout, then
 * renders that layout off-screen into a bitmap for sharing. Callers fill it with setCharacter and
 * then call createBitmap with the target size. createBitmap measures and lays the view out itself,
 * so the view does not need to be attached to a window. Images load through SimpleDraweeView, so
 * the bitmap holds only what has loaded by the time draw runs.
 */
package ink.qingli.qinglireader.pages.charactercard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardBlurScaleType;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardScaleType;

/**
 * 人物卡的分享视图
 */
public class ShareView extends FrameLayout {

    private Context mContext;

    private SimpleDraweeView mCharacterImage;
    private SimpleDraweeView mCharacterImageBlur;
    private TextView mCharacterName;
    private TextView mCharacterIntro;

    public ShareView(@NonNull Context context) {
        super(context);
        mContext = context;

        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.components_character_card_share, this);

        mCharacterImage = view.findViewById(R.id.character_image);
        mCharacterImageBlur = view.findViewById(R.id.character_image_blur);
        mCharacterName = view.findViewById(R.id.character_name);
        mCharacterIntro = view.findViewById(R.id.character_intro);
    }

    /**
     * Measures at exactly width by height, lays out at the origin, then draws onto a white
     * ARGB_8888 bitmap. For example, 720x1280 gives 720*1280*4 = 3,686,400 bytes, about 3.7 MB.
     * The returned bitmap belongs to the caller.
     */
    public Bitmap createBitmap(int width, int height) {
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measure(w, h);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first, so transparent parts of the layout come out white in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /**
     * A missing picture URL or empty name leaves those views as inflated, while an empty intro
     * hides the intro view; nothing here makes it visible again.
     */
    public void setCharacter(CharacterCard card) {
        if (mContext == null) {
            return;
        }

        if (card.getCharacter_data() != null && !TextUtils.isEmpty(card.getCharacter_data().getUrl())) {
            mCharacterImage.setImageURI(card.getCharacter_data().getUrl());
            // Both images get scale types built from the whole card at factor 1.0, the sharp one
            // and the blurred one each with its own type.
            mCharacterImage.getHierarchy().setActualImageScaleType(new CharacterCardScaleType(mContext, card, 1.0f));

            mCharacterImageBlur.setImageURI(card.getCharacter_data().getUrl());
            mCharacterImageBlur.getHierarchy().setActualImageScaleType(new CharacterCardBlurScaleType(mContext, card, 1.0f));
        }
        if (!TextUtils.isEmpty(card.getName())) {
            SetTextUserFontText.setText(mContext, mCharacterName, card.getName(), 21);
        }
        if (!TextUtils.isEmpty(card.getIntro())) {
            mCharacterIntro.setText(card.getIntro());
        } else {
            mCharacterIntro.setVisibility(GONE);
        }
    }
}
