/*
 * Binds the views of a news header card so that an adapter can fill in its title, description,
 * date and image. The root view itself must be a CardView; it is cast and kept as menuLayout.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHBTextView;
import com.ralmebex.app.views.KHTextView;

public class NewsHeaderViewHolder extends RecyclerView.ViewHolder {

    public KHBTextView txtTitle;
    public KHTextView txtDesc;
    public KHTextView txtDate;
    public ImageView imgNews;
    public CardView menuLayout;

    public NewsHeaderViewHolder(View v) {
        super(v);
        this.txtTitle = (KHBTextView) v.findViewById(R.id.txtTitle);
        this.txtDesc = (KHTextView) v.findViewById(R.id.txtDesc);
        this.txtDate = (KHTextView) v.findViewById(R.id.txtDate);
        this.imgNews = (ImageView) v.findViewById(R.id.imgNews);
        // Throws ClassCastException if the inflated root is not a CardView.
        this.menuLayout = (CardView) v;
    }
}
