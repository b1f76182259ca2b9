/*
 * Binds the views of one news item in a slider row: title, description, date and image. The root
 * view must be a LinearLayout; it is cast and kept as menuLayout, so an adapter can set its click
 * handling.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHBTextView;
import com.ralmebex.app.views.KHTextView;

public class NewsSliderRecyclerViewHolder extends RecyclerView.ViewHolder {

    public KHBTextView txtTitle;
    public KHTextView txtDesc;
    public KHTextView txtDate;
    public ImageView imgNews;
    public LinearLayout menuLayout;

    public NewsSliderRecyclerViewHolder(View v) {
        super(v);
        this.txtTitle = (KHBTextView) v.findViewById(R.id.txtTitle);
        this.txtDesc = (KHTextView) v.findViewById(R.id.txtDesc);
        this.txtDate = (KHTextView) v.findViewById(R.id.txtDate);
        this.imgNews = (ImageView) v.findViewById(R.id.imgNews);
        // Throws ClassCastException if the inflated root is not a LinearLayout.
        this.menuLayout = (LinearLayout) v;
    }
}
