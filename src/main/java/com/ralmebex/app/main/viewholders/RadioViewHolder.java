/*
 * Binds one radio list item: a circular icon and a title. The root view must be a LinearLayout and
 * is kept as layout for click handling.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RadioViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public CircleImageView imgIcon;
    public KHTextView txtTitle;

    public RadioViewHolder(View v) {
        super(v);
        layout = (LinearLayout) v;
        imgIcon = (CircleImageView) v.findViewById(R.id.imgIcon);
        txtTitle = (KHTextView) v.findViewById(R.id.txtTitle);
    }
}
