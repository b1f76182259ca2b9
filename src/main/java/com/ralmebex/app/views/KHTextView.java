/*
 * TextView holding four preloaded Khmer fonts, Hanuman, Koulen, Khmer OS muollight and Khmer OS
 * Dangrek, starting in Hanuman; setCustomTypeface picks one by enum value. CustomTabLayout sets
 * its tab titles to KHMER_OS_MOUL through it.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralmebex.app.utils.FontManager;

public class KHTextView extends AppCompatTextView {

    private Typeface mHanumanTypeface;
    private Typeface mKoulenTypeface;
    private Typeface mKhmerOSTypeface;
    private Typeface mKhmerOSDangrekTypeface;

    public KHTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public KHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public KHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // All four lookups run in every constructor; the FontManager cache means only the first
        // view reads each file.
        mHanumanTypeface = FontManager.getTypeface("fonts/Hanuman.ttf", context);
        mKoulenTypeface = FontManager.getTypeface("fonts/Koulen.ttf", context);
        mKhmerOSTypeface = FontManager.getTypeface("fonts/KhmerOS_muollight.ttf", context);
        mKhmerOSDangrekTypeface = FontManager.getTypeface("fonts/KhmerOSDangrek.ttf", context);

        setTypeface(mHanumanTypeface);
    }

    public void setCustomTypeface(TypeFace typeFace) {
        // Each value is compared in turn with equals; KHMER_OS_MOUL maps to the muollight file, so
        // enum names and file names differ.
        if (typeFace.equals(TypeFace.HANUMAN)) {
            setTypeface(mHanumanTypeface);
        } else if (typeFace.equals(TypeFace.KOULEN)) {
            setTypeface(mKoulenTypeface);
        } else if (typeFace.equals(TypeFace.KHMER_OS_MOUL)) {
            setTypeface(mKhmerOSTypeface);
        } else if (typeFace.equals(TypeFace.KHMER_OS_DANGREK)) {
            setTypeface(mKhmerOSDangrekTypeface);
        }
    }

    /**
     * Four values, one per preloaded typeface field.
     */
    public enum TypeFace {
        HANUMAN, KOULEN, KHMER_OS_MOUL, KHMER_OS_DANGREK
    }

}
