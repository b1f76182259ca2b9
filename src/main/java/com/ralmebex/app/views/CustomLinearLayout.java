/*
 * LinearLayout that ignores the height it is offered and takes a square size set by its width.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures as a square whose side is the available width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice measures the children against a square too; a 300-pixel
        // width gives them 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        int height = View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(height, height);
    }
}
