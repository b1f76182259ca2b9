/*
 * Plain TextView that, in every constructor, sets its typeface to the Khmer OS muollight font from
 * assets through the shared FontManager cache.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralmebex.app.utils.FontManager;

public class KHBRTextView extends TextView {
    public KHBRTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public KHBRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public KHBRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // If the asset cannot be loaded, FontManager returns null and that null is passed straight
        // to setTypeface.
        setTypeface(FontManager.getTypeface("fonts/KhmerOS_muollight.ttf",context));
    }
}
