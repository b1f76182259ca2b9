/*
 * Binds each News in the given list to an item_radio row: the row shows the item's medium image
 * through the shared ImageLoader and its post title. A tap on the row passes its position and item
 * to the OnItemClickListener given at construction. The list is held by reference, so the caller
 * can change it and then notify the adapter.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.RadioViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * RecyclerView adapter for radio and live channel rows: a round icon and the channel's title.
 */
public class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, not a copy; getItemCount and onBindViewHolder read it at call time,
     * so changes must be followed by a notify call on this adapter.
     */
    private List<News> mRadioList;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;

    public RadioListAdapter(Activity context, List<News> radioList, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.mRadioList = radioList;
        // RGB_565 stores two bytes per pixel against four for ARGB_8888, which halves the memory
        // of each icon. The default thumbnail covers the wait, an empty URL and a failed load.
        mUmlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail)
                .showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // One listener is kept per adapter; it fades in an image only the first time its URI is
        // shown anywhere in the app.
        eAnimateFirstListener = new AnimateFirstDisplayListener();
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row's layout params their type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        return new RadioViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only RadioViewHolder, and the adapter
        // has a single view type.
        RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
        final News radio = mRadioList.get(position);
        // Each item needs an ArticleImage, because its medium URL is read here.
        // resetViewBeforeLoading clears a recycled row's old icon before the new one loads.
        ImageLoader.getInstance().displayImage(radio.getArticleImage().getMedium(),
                radioViewHolder.imgIcon, mUmlOptions, eAnimateFirstListener);
        radioViewHolder.txtTitle.setText(radio.getPost_title());
        // A new listener is set on each bind, which replaces the one left by the row's previous
        // item. It captures the position at bind time, so the position can be stale if items move
        // without a rebind.
        radioViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener may be null, and clicks are then ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClicked(position, radio);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sizing from the live list keeps the row count equal to the caller's current data.
        return mRadioList.size();
    }
}
