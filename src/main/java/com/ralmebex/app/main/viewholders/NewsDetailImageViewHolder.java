/*
 * Holds the scaling image view of an image detail row so binding can load a picture into it
 * directly.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.ScaleImageView;

public class NewsDetailImageViewHolder extends RecyclerView.ViewHolder {
	public ScaleImageView scaleImageView;

	public NewsDetailImageViewHolder(View itemView) {
		super(itemView);
		scaleImageView = itemView.findViewById(R.id.imgImage);
	}
}
