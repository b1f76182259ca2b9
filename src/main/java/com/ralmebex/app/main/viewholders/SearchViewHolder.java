/*
 * Binds one search result row; the root must be a LinearLayout and holds a single title text view.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public KHTextView txtTitle;

    public SearchViewHolder(View v) {
        super(v);
        layout = (LinearLayout) v;
        txtTitle = (KHTextView) v.findViewById(R.id.txtTitle);
    }
}
