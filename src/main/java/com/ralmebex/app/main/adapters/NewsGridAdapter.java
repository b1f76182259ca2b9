/*
 * Shows a list of News as grid cells, each with the post title and the large article image, and
 * shows a null entry in the list as a loading cell. getItemViewType picks the type from whether
 * the entry is null, onCreateViewHolder inflates the grid or loading layout, and onBindViewHolder
 * fills only grid cells. Taps on a cell go to the supplied listener.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.GridViewHolder;
import com.ralmebex.app.main.viewholders.LoadingViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NewsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public static view type codes; a null entry maps to LOADING and any other entry to NEWS.
     */
    public static int VIEW_TYPE_NEWS=1;
    public static int VIEW_TYPE_LOADING=0;
    private List<News> mNewsList;
    private Activity mContext;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;
    private OnItemClickListener mOnItemClickListener;
    public NewsGridAdapter(Activity context, List<News> newsList,OnItemClickListener mOnItemClickListener) {
        this.mNewsList = newsList;
        this.mContext = context;
        this.mOnItemClickListener=mOnItemClickListener;
        // The placeholder thumbnail covers loading, an empty URI and failure; resetting before
        // loading keeps a recycled cell from briefly showing its previous image.
        this.mUmlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail)
                .showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        this.eAnimateFirstListener = new AnimateFirstDisplayListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than VIEW_TYPE_NEWS, including LOADING, gets the loading layout.
        if(viewType==VIEW_TYPE_NEWS) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
            return new GridViewHolder(v1);
        }else{
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading holders fail this check and are left exactly as inflated.
        if(holder instanceof GridViewHolder) {
            final News news = mNewsList.get(position);
            GridViewHolder gridHolder = (GridViewHolder) holder;
            gridHolder.txtName.setText(news.getPost_title());
            // Grid cells use the large image variant.
            ImageLoader.getInstance().displayImage(news.getArticleImage().getLarge(), gridHolder.imgNews, mUmlOptions, eAnimateFirstListener);
            gridHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener a tap does nothing; otherwise the listener gets the
                    // news and the position it had at the time of this bind.
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.OnItemClicked(news,position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mNewsList!=null?mNewsList.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [news, news, null] gives types 1, 1, 0, which shows two cells
        // followed by a loading cell.
        if(mNewsList.get(position)==null)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_NEWS;
    }
}
