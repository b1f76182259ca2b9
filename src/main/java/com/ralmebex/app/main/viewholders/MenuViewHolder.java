/*
 * Holds the text, icon and layout of one menu row in a RecyclerView, looked up once when the
 * holder is created.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class MenuViewHolder extends RecyclerView.ViewHolder {
	public KHTextView txtText;
	public LinearLayout menuLayout;
	public ImageView imgIcon;

	public MenuViewHolder(View view) {
		super(view);
        txtText = view.findViewById(R.id.txtText);
        // Unlike the grid holder, the row layout is found by id inside the view rather than taken
        // from the root.
        menuLayout = view.findViewById(R.id.menuLayout);
        imgIcon = view.findViewById(R.id.imgIcon);
	}
}
