/*
 * Feeds a RecyclerView from a list of Video entries, where each non-null entry becomes a
 * thumbnail-and-title row and each null entry becomes a loading row. getItemViewType picks the row
 * type from whether the list slot is null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only video rows, leaving loading rows as inflated. The list is held by
 * reference, so changes made to it by its owner appear once the adapter is notified. Taps on a
 * video row go to the optional OnItemClickListener with the bound position and its Video.
 */
package com.ralmebex.app.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.main.viewholders.LoadingViewHolder;
import com.ralmebex.app.main.viewholders.VideoViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FacebookVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row-type codes returned by getItemViewType and compared in onCreateViewHolder; any type
     * other than VIEW_TYPE_ITEM falls through to the loading layout.
     */
    public static int VIEW_TYPE_LOADING = 0;
    public static int VIEW_TYPE_ITEM = 1;
    private List<Video> mVideoList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;

    public FacebookVideoListAdapter(Context context, List<Video> mVideoList, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.mVideoList = mVideoList;
        // The default thumbnail stands in while loading, for an empty URL and on failure; RGB_565
        // bitmaps take 2 bytes per pixel instead of 4; images are cached in memory and on disk;
        // and the view is cleared before each load so a recycled row does not briefly show the
        // previous thumbnail.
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
        eAnimateFirstListener = new AnimateFirstDisplayListener();
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Loads the thumbnail asynchronously from the video's URL into the row's image view
            // with the shared options above.
            ImageLoader.getInstance().displayImage(mVideoList.get(position).getUrl(),
                    videoViewHolder.imgVideo, mUmlOptions, eAnimateFirstListener);
            videoViewHolder.txtTitle.setText(mVideoList.get(position).getTitle());
            // A new listener is set on every bind, replacing the one left from the row's previous
            // item, so a recycled row reports the position it now shows.
            videoViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener supplied, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClicked(position, mVideoList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder slots, so the loading row counts as a row.
        return mVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks the loading row; for example, a list [v1, v2, null] yields types 1, 1,
        // 0, so the third row inflates item_loading and is left unbound.
        return mVideoList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
}
