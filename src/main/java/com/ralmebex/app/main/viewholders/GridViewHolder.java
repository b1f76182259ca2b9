/*
 * Holds the image, name text and card of one grid cell so a bound row can set them without
 * repeated view lookups.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class GridViewHolder extends RecyclerView.ViewHolder {
	public ImageView imgNews;
	public KHTextView txtName;
	public CardView menuLayout;

	public GridViewHolder(View view) {
		super(view);
		imgNews = view.findViewById(R.id.imgNews);
		txtName = view.findViewById(R.id.txtName);
		// The root view must be a CardView; any other root makes this cast throw
		// ClassCastException.
		menuLayout = (CardView) view;
	}
}
