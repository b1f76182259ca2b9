/*
 * Holds the date, category, author texts and share button of the info row of a news detail screen,
 * looked up once per holder.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class NewsDetailInfoViewHolder extends RecyclerView.ViewHolder {
	public KHTextView txtDate;
	public KHTextView txtCategory;
	public LinearLayout btnShare;
	public KHTextView txtAuthor;

	public NewsDetailInfoViewHolder(View itemView) {
		super(itemView);
		txtDate = itemView.findViewById(R.id.txtDate);
		txtCategory = itemView.findViewById(R.id.txtCategory);
		txtAuthor = itemView.findViewById(R.id.txtAuthor);
		// The share button is a LinearLayout, so any click listener goes on the whole layout.
		btnShare = itemView.findViewById(R.id.btnShare);

	}
}
