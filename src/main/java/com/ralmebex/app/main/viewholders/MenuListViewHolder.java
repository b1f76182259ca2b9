/*
 * Plain bundle of view references for a menu list row; it is not a RecyclerView holder, so the
 * caller assigns every field.
 */
package com.ralmebex.app.main.viewholders;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmebex.app.views.KHTextView;

public class MenuListViewHolder {
    public KHTextView txtText;
    public ImageView imgIcon;
    public ImageView imgIndicator;
    public LinearLayout menuLayout;
}
