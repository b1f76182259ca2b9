/*
 * Lists Category names in a RecyclerView as navigation rows, with every position using
 * item_navigation_menu and a MenuViewHolder. Binding sets the name and attaches a click handler
 * that passes the tapped Category and its position to the optional OnItemClickListener.
 * getItemCount treats a null list as empty, so a null list shows no rows instead of throwing.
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
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.viewholders.MenuViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NavigationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;
    private List<Category> mCategories;
    private Activity mContext;
    private OnItemClickListener mOnItemClickListener;

    public NavigationListAdapter(List<Category> mCategories, Activity context, OnItemClickListener onItemClickListener) {
        this.mCategories = mCategories;
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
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
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_menu, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The check passes for every holder, since onCreateViewHolder creates only MenuViewHolder.
        if (holder instanceof MenuViewHolder) {
            final MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            // Captured as final so the click handler reports the Category bound here.
            final Category category = mCategories.get(position);
            menuViewHolder.txtText.setText(category.getName());
            menuViewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The arguments go in (Category, position) order, the reverse of the video
                        // adapter's (position, Video) call; with no listener, taps are ignored.
                        mOnItemClickListener.OnItemClicked(category, position);
                    }
                }
            });
            menuViewHolder.txtText.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        if (this.mCategories != null) {
            return this.mCategories.size();
        } else {
            return 0;
        }
    }
}
