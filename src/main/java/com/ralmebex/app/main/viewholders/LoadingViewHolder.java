/*
 * Row holder for a loading indicator; it looks up no child views and leaves menuLayout null.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout menuLayout;
	public LoadingViewHolder(View view) {
		super(view);
	}
}
