/*
 * Holds the text view of a body text row in a news detail list.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class NewsDetailTextViewHolder extends RecyclerView.ViewHolder {
	public KHTextView textView;

	public NewsDetailTextViewHolder(View itemView) {
		super(itemView);
		textView = itemView.findViewById(R.id.txtContent);
	}
}
