/*
 * Plain TextView that, from whichever constructor runs, applies the Hanumanb font loaded through
 * the FontManager cache.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralmebex.app.utils.FontManager;

public class KHBTextView extends TextView {
    public KHBTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public KHBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public KHBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // All instances share one cached Typeface for this path, so after the first successful
        // load later views reuse the same object.
        setTypeface(FontManager.getTypeface("fonts/Hanumanb.ttf",context));
    }
}
