/*
 * Editable text field that preloads two fonts, Hanuman and Koulen, at construction, shows Hanuman
 * by default and lets callers switch between them with setCustomTypeface.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralmebex.app.utils.FontManager;

public class KHETextView extends AppCompatEditText {

    /**
     * Both typefaces are fetched once per view, so switching later needs no asset access.
     */
    private Typeface mHanumanTypeface;
    private Typeface mKoulenTypeface;

    public KHETextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public KHETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public KHETextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        mHanumanTypeface = FontManager.getTypeface("fonts/Hanuman.ttf",context);
        mKoulenTypeface = FontManager.getTypeface("fonts/Koulen.ttf",context);
        setTypeface(mHanumanTypeface);
    }

    public void setCustomTypeface(TypeFace typeFace){
        // Each enum value maps to one cached font; the switch changes only the typeface, not the
        // text.
        if (typeFace.equals(TypeFace.HANUMAN)){
            setTypeface(mHanumanTypeface);
        }
        else if (typeFace.equals(TypeFace.KOULEN)){
            setTypeface(mKoulenTypeface);
        }
    }

    public enum TypeFace {
        HANUMAN, KOULEN
    }

}
