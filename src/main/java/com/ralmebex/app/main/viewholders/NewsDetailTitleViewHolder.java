/*
 * Holds the title text view of a detail row; it shares the txtContent id with the body text holder
 * but is a KHBTextView.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHBTextView;

public class NewsDetailTitleViewHolder extends RecyclerView.ViewHolder {
	public KHBTextView textView;

	public NewsDetailTitleViewHolder(View itemView) {
		super(itemView);
		textView = itemView.findViewById(R.id.txtContent);
	}
}
