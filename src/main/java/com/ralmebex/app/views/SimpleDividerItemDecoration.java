/*
 * RecyclerView decoration that draws a horizontal divider drawable under every visible child,
 * choosing a big, medium or small line drawable by the Type given at construction. Dividers are
 * painted over the items after they draw and take no space, since item offsets are left unchanged.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Type mType;

    public SimpleDividerItemDecoration(Context context, Type type) {
        this.mType = type;
        // Any value other than BIG or MEDIUM, including SMALL, gets the small drawable; a null
        // type throws here.
        if (this.mType.equals(Type.BIG)) {
            // On API 24 and up the drawable comes straight from Resources, below that through
            // ContextCompat; both load the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mDivider = context.getResources().getDrawable(R.drawable.line_big_divider_drawer);
            else
                mDivider = ContextCompat.getDrawable(context, R.drawable.line_big_divider_drawer);
        } else if (this.mType.equals(Type.MEDIUM)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mDivider = context.getResources().getDrawable(R.drawable.line_medium_divider_drawer);
            else
                mDivider = ContextCompat.getDrawable(context, R.drawable.line_medium_divider_drawer);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mDivider = context.getResources().getDrawable(R.drawable.line_small_divider_drawer);
            else
                mDivider = ContextCompat.getDrawable(context, R.drawable.line_small_divider_drawer);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the parent's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height; a child bottom of 200, margin 8 and height 2 gives rows
            // 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public enum Type {
        BIG, MEDIUM, SMALL
    }
}
