/*
 * Applies a typeface loaded from an asset path given as a layout attribute, read once during
 * construction; without that attribute, the inherited typeface stays.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.lanvelin.circle.R;

/**
 * 自定义字体对象
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        this(context, null, 0);
    }

    public IconFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context, attrs);
    }

    private void applyIconFont(Context context,AttributeSet attrs) {
        // Reads index 0 of the iconfont styleable; a missing or empty path skips font loading, and
        // the array is recycled afterward as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.iconfont);
        if(array != null) {
            String fontPath = array.getString(0);
            if(!TextUtils.isEmpty(fontPath)) {
                // createFromAsset throws when the asset cannot be loaded, so a wrong path makes
                // view construction fail.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),fontPath);
                if(typeface!=null)
                    setTypeface(typeface);
            }
            array.recycle();
        }
    }
}
