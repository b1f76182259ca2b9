/*
 * Binds one video list item: thumbnail, title and date. Any root view type is accepted and kept as
 * layout, so an adapter can handle taps on the whole item.
 */
package com.ralmebex.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public ImageView imgVideo;
    public KHTextView txtTitle;
    public KHTextView txtDate;

    public VideoViewHolder(View v) {
        super(v);
        this.layout = v;
        this.imgVideo = (ImageView) v.findViewById(R.id.imgVideo);
        this.txtTitle = (KHTextView) v.findViewById(R.id.txtTitle);
        this.txtDate = (KHTextView) v.findViewById(R.id.txtDate);
    }
}
