/*
 * Shows a feed of Item entries as a list that mixes News rows, Ads rows and null entries shown as
 * loading rows. getItemViewType maps null to loading, a News to the news type and any other item
 * to ads. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by
 * testing the holder's class. Taps on a news row go to the supplied listener, and taps on an ad
 * image open the ad's link with an ACTION_VIEW intent.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.Item;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.AdsViewHolder;
import com.ralmebex.app.main.viewholders.LoadingViewHolder;
import com.ralmebex.app.main.viewholders.NewsHeaderViewHolder;
import com.ralmebex.app.main.viewholders.NewsViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.ralmebex.app.utils.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG=getClass().getSimpleName();
    /**
     * View type codes are NEWS 3, ADS 2 and LOADING 0, all chosen in getItemViewType.
     */
    private int VIEW_TYPE_NEWS=3;
    private int VIEW_TYPE_ADS=2;
    private int VIEW_TYPE_LOADING=0;
    private List<Item> mNewsList;
    private Activity mContext;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;
    private OnItemClickListener mOnItemClickListener;
    private Category mCategory;
    public NewsListAdapter(Activity context, List<Item> newsList,OnItemClickListener mOnItemClickListener,Category category) {
        this.mCategory=category;
        this.mNewsList = newsList;
        this.mContext = context;
        this.mOnItemClickListener=mOnItemClickListener;
        // The placeholder thumbnail covers loading, an empty URI and failure; RGB_565 halves the
        // pixel memory of ARGB_8888, and both memory and disk caching are on.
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
        // Any code other than NEWS or ADS, including LOADING, gets the loading layout.
        if(viewType==VIEW_TYPE_NEWS) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(v1);
        }else if(viewType==VIEW_TYPE_ADS){
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            return new AdsViewHolder(v1);
        }
        else{
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NewsViewHolder) {
            // The cast holds because getItemViewType returns NEWS only for News instances.
            final News news = (News) mNewsList.get(position);
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            // News rows use the medium image variant, unlike the large one used for header rows.
            ImageLoader.getInstance().displayImage(news.getArticleImage().getMedium(), newsHolder.imgNews, mUmlOptions, eAnimateFirstListener);
            newsHolder.txtTitle.setText(news.getPost_title());
            newsHolder.txtCategory.setText(news.getCategory());
            // The relative time is followed by " |"; for relative text R, the date line reads "R
            // |".
            String datetime = AppUtil.getRelativeTimeDisplayString(news.getPost_date(), mContext) + " |";
            newsHolder.txtDate.setText(datetime);

            newsHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The listener gets the news and the position it had at the time of this
                        // bind, and nothing happens when the listener is null.
                        mOnItemClickListener.OnItemClicked(news, position);
                    }
                }
            });
        }
        if(holder instanceof  NewsHeaderViewHolder){
            final News news = (News) mNewsList.get(position);
            NewsHeaderViewHolder newsHeaderHolder = (NewsHeaderViewHolder) holder;
            ImageLoader.getInstance().displayImage(news.getArticleImage().getLarge(), newsHeaderHolder.imgNews, mUmlOptions, eAnimateFirstListener);
            newsHeaderHolder.txtTitle.setText(news.getPost_title());
            newsHeaderHolder.txtDesc.setText(Html.fromHtml(news.getShort_content()));
            String datetime=AppUtil.getDate(news.getPost_date());
            newsHeaderHolder.txtDate.setText(datetime);
            newsHeaderHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClicked(news, position);
                    }
                }
            });
        }
        if(holder instanceof AdsViewHolder){
            // Every non-null item that is not a News gets the ADS type, so it must be an Ads or
            // this cast throws ClassCastException.
            final Ads ads=(Ads)mNewsList.get(position);
            AdsViewHolder adsHolder=(AdsViewHolder) holder;
            // The ad image is loaded from getSrc with the same shared options as news images.
            ImageLoader.getInstance().displayImage(ads.getSrc(), adsHolder.imgAds, mUmlOptions, eAnimateFirstListener);
            adsHolder.imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from parsing the link or launching the intent is logged under
                    // TAG instead of leaving the click handler.
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.getLink()));
                        mContext.startActivity(i);
                    }catch (Exception e){
                        AppUtil.showLog(TAG,e.toString());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mNewsList!=null?mNewsList.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [News, Ads, null] gives types 3, 2, 0, which shows a news row, an
        // ad row and then a loading row.
        if(mNewsList.get(position)==null)
            return VIEW_TYPE_LOADING;
        else {
            if(mNewsList.get(position) instanceof News){
                return VIEW_TYPE_NEWS;
            }else{
                return VIEW_TYPE_ADS;
            }
        }
    }
}
