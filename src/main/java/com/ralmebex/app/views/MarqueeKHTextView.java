/*
 * TextView for scrolling marquee text that always reports itself focused and drops focus-loss
 * events, keeping the scroll running; it also offers the same Hanuman and Koulen font switch as
 * KHETextView, starting in Hanuman.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralmebex.app.utils.FontManager;

public class MarqueeKHTextView extends AppCompatTextView {

    private Typeface mHanumanTypeface;
    private Typeface mKoulenTypeface;

    public MarqueeKHTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MarqueeKHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MarqueeKHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        mHanumanTypeface = FontManager.getTypeface("fonts/Hanuman.ttf",context);
        mKoulenTypeface = FontManager.getTypeface("fonts/Koulen.ttf",context);
        setTypeface(mHanumanTypeface);
    }

    public void setCustomTypeface(TypeFace typeFace){
        if (typeFace.equals(TypeFace.HANUMAN)){
            setTypeface(mHanumanTypeface);
        }
        else if (typeFace.equals(TypeFace.KOULEN)){
            setTypeface(mKoulenTypeface);
        }
    }

    // Focus is never given up so the marquee keeps scrolling
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus reaches the base class, so losing focus is never processed; another
        // view taking focus leaves this one's state as it was.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // The same rule holds for window focus: a dialog covering the window does not reach the
        // base handler.
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        // Answering true regardless of real focus is what the marquee check sees.
        return true;
    }

    public enum TypeFace {
        HANUMAN, KOULEN
    }

}
