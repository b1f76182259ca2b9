/*
 * Wraps a section row's view and looks nothing up.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Never assigned in this class, so it stays null unless a caller sets it.
     */
    public LinearLayout menuLayout;

    public SectionViewHolder(View v) {
        super(v);
    }

}
