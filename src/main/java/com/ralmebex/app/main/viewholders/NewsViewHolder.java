/*
 * Binds the views of one news card: title, date, category and image. The root view must be a
 * CardView and is kept as menuLayout, so an adapter can fill the fields and handle taps on the
 * whole card.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHBTextView;
import com.ralmebex.app.views.KHTextView;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public KHBTextView txtTitle;
    public KHTextView txtDate;
    public KHTextView txtCategory;
    public ImageView imgNews;
    public CardView menuLayout;

    public NewsViewHolder(View v) {
        super(v);
        this.txtTitle = (KHBTextView) v.findViewById(R.id.txtTitle);
        this.txtDate = (KHTextView) v.findViewById(R.id.txtDate);
        this.txtCategory = (KHTextView) v.findViewById(R.id.txtCategory);
        this.imgNews = (ImageView) v.findViewById(R.id.imgNews);
        // Throws ClassCastException if the inflated root is not a CardView.
        this.menuLayout = (CardView) v;
    }
}
