/*
 * Builds the RecyclerView rows for one article's detail screen from a mixed list of ItemDetail
 * entries. For each entry, the is* flags pick a view type in getItemViewType, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it by testing the holder's class and
 * casting the entry at that position to the matching model. Video holders are recorded as they are
 * bound so that closeFullScreen and getDetailVideos can reach them. Binding an info row stores its
 * title and guid in static fields, which onShareClick later sends through a share chooser. Image
 * and news rows share the image loader options and display listener built in the three-argument
 * constructor.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.callback.NewsDetailListCallback;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.ItemDetail;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.models.NewsDetailImage;
import com.ralmebex.app.main.models.NewsDetailInfo;
import com.ralmebex.app.main.models.NewsDetailText;
import com.ralmebex.app.main.models.NewsDetailTitle;
import com.ralmebex.app.main.models.NewsDetailVideo;
import com.ralmebex.app.main.viewholders.AdsViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailImageViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailInfoViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailTextViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailTitleViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailVideoViewHolder_backup;
import com.ralmebex.app.main.viewholders.NewsViewHolder;
import com.ralmebex.app.main.viewholders.SectionViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.ralmebex.app.utils.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NewsDetailListCallback {
    /**
     * Entry from the most recent bind of an info row; it is overwritten each time such a row is
     * bound.
     */
    NewsDetailInfo newsDetailInfo;
    private String TAG = getClass().getSimpleName();
    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder;
     * INFO is 0 and is also the fallback for an entry whose flags all read false.
     */
    private int VIEW_TYPE_TEXT = 1;
    private int VIEW_TYPE_IMAGE = 2;
    private int VIEW_TYPE_VIDEO = 3;
    private int VIEW_TYPE_TITLE = 4;
    private int VIEW_TYPE_ADS = 5;
    private int VIEW_TYPE_SECTION = 6;
    private int VIEW_TYPE_NEWS = 7;
    private int VIEW_TYPE_INFO = 0;
    private List<ItemDetail> mNewsList;
    /**
     * A video holder is appended on every bind of a video row, so a recycled holder that is bound
     * again appears again in this list.
     */
    private List<NewsDetailVideoViewHolder_backup> mDetailVideos = new ArrayList<>();
    private Activity mContext;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;
    private OnItemClickListener onItemClickListener;
    private NewsViewHolder newsViewHolder;
    /**
     * Both fields are static, so every instance of this adapter shares them; they hold the title
     * and guid of the last info row bound and stay null until one has been bound.
     */
    private static String infoTitle;
    private static String infoGuid;
    NewsDetailInfoViewHolder viewHolder;


    /**
     * Sets only the activity; getItemCount and binding read mNewsList, which only the other
     * constructor sets.
     */
    public NewsDetailListAdapter(Activity context){
        this.mContext = context;
    }
    public NewsDetailListAdapter(Activity context, List<ItemDetail> mNewsList, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        this.mNewsList = mNewsList;
        // The placeholder thumbnail shows while loading, for an empty URI and on failure; RGB_565
        // uses two bytes per pixel, and resetting the view before loading keeps a recycled row
        // from showing its previous image while the new one loads.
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
        if (viewType == VIEW_TYPE_TEXT) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_text, parent, false);
            return new NewsDetailTextViewHolder(v1);
        } else if (viewType == VIEW_TYPE_IMAGE) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_image, parent, false);
            return new NewsDetailImageViewHolder(v1);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_video, parent, false);
            // The video holder receives the activity rather than the parent's context.
            return new NewsDetailVideoViewHolder_backup(v1, mContext);
        } else if (viewType == VIEW_TYPE_TITLE) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_title, parent, false);
            return new NewsDetailTitleViewHolder(v1);
        } else if (viewType == VIEW_TYPE_ADS) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_ads, parent, false);
            return new AdsViewHolder(v1);
        } else if (viewType == VIEW_TYPE_SECTION) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_section, parent, false);
            return new SectionViewHolder(v1);
        } else if (viewType == VIEW_TYPE_NEWS) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(v1);
        } else {
            // Reached for VIEW_TYPE_INFO (0) and for any other code not matched above.
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_info, parent, false);
            return new NewsDetailInfoViewHolder(v1);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches test the holder's class rather than the view type, so each cast below holds
        // only if the flags read in getItemViewType match the entry's real class; a mismatch
        // throws ClassCastException.
        if (holder instanceof NewsDetailTitleViewHolder) {
            // Title and body are parsed as HTML, so markup in the content is rendered as styled
            // text rather than shown as tags.
            NewsDetailTitle title = (NewsDetailTitle) mNewsList.get(position);
            ((NewsDetailTitleViewHolder) holder).textView.setText(Html.fromHtml(title.getTitle()));
        } else if (holder instanceof NewsDetailTextViewHolder) {
            NewsDetailText text = (NewsDetailText) mNewsList.get(position);
            ((NewsDetailTextViewHolder) holder).textView.setText(Html.fromHtml(text.getContent()));
        } else if (holder instanceof NewsDetailImageViewHolder) {
            final NewsDetailImage newsDetailImage= (NewsDetailImage) mNewsList.get(position);
            NewsDetailImageViewHolder imageHolder = (NewsDetailImageViewHolder) holder;
            // The image entry's getContent value is used as the image URI, both here and when the
            // image is tapped.
            ImageLoader.getInstance().displayImage(newsDetailImage.getContent(), imageHolder.scaleImageView, mUmlOptions, eAnimateFirstListener);
            imageHolder.scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the same URI through AppUtil.showImage with the same options and
                    // listener.
                    AppUtil.showImage(mContext, newsDetailImage.getContent(), mUmlOptions, eAnimateFirstListener);
                }
            });
        } else if (holder instanceof NewsDetailVideoViewHolder_backup) {
            final NewsDetailVideo video = (NewsDetailVideo) mNewsList.get(position);
            NewsDetailVideoViewHolder_backup videoHolder = (NewsDetailVideoViewHolder_backup) holder;
            // The holder is initialised with its entry and then recorded for closeFullScreen.
            videoHolder.init(video);
            mDetailVideos.add(videoHolder);
        }
        else if(holder instanceof AdsViewHolder){
            final Ads ads=(Ads)mNewsList.get(position);
            AdsViewHolder adsHolder=(AdsViewHolder)holder;
            adsHolder.loadAds(ads);
            adsHolder.imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from parsing the link or starting the activity is logged under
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
        else if (holder instanceof SectionViewHolder){

        }
        else if(holder instanceof NewsViewHolder){
            final News news=(News)mNewsList.get(position);
            // Each bind of a news row replaces the holder kept in this field.
            newsViewHolder=(NewsViewHolder)holder;
            ImageLoader.getInstance().displayImage(news.getArticleImage().getMedium(), newsViewHolder.imgNews, mUmlOptions, eAnimateFirstListener);
            newsViewHolder.txtTitle.setText(news.getPost_title());
            // Joins the relative time and AppUtil.getDate's text with ", ", both taken from the
            // same post_date.
            String datetime = AppUtil.getRelativeTimeDisplayString(news.getPost_date(),mContext) + ", "+AppUtil.getDate(news.getPost_date());
            newsViewHolder.txtDate.setText(datetime);
            newsViewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reports the entry and the position it had at the time of this bind.
                        onItemClickListener.OnItemClicked(news, position);
                    }
                }
            });
        }else {
            // Only a NewsDetailInfoViewHolder reaches this branch, because SectionViewHolder has
            // its own; the entry must be a NewsDetailInfo.
            newsDetailInfo = (NewsDetailInfo) mNewsList.get(position);
            // Stored in static fields because onShareClick has no row of its own to read them
            // from.
            infoTitle = newsDetailInfo.getTitle();
            infoGuid = newsDetailInfo.getGuid();
            viewHolder=(NewsDetailInfoViewHolder)holder;
            viewHolder.txtCategory.setText(newsDetailInfo.getCategory());
            viewHolder.txtAuthor.setText("ដោយ៖ "+newsDetailInfo.getAuthor());
            String date = AppUtil.getRelativeTimeDisplayString(newsDetailInfo.getDate(),mContext);
            viewHolder.txtDate.setText(date);
            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are tested in this order, so an entry that reports several, such as both isImage
        // and isText, gets the first match, IMAGE; an entry with every flag false gets
        // VIEW_TYPE_INFO.
        if (mNewsList.get(position).isImage()) {
            return VIEW_TYPE_IMAGE;
        } else if (mNewsList.get(position).isText()) {
            return VIEW_TYPE_TEXT;
        } else if (mNewsList.get(position).isVideo()) {
            return VIEW_TYPE_VIDEO;
        } else if (mNewsList.get(position).isTitle()) {
            return VIEW_TYPE_TITLE;
        }
        else if (mNewsList.get(position).isAds()){
            return VIEW_TYPE_ADS;
        }
        else if (mNewsList.get(position).isSection()){
            return VIEW_TYPE_SECTION;
        }
        else if(mNewsList.get(position).isNews()){
            return VIEW_TYPE_NEWS;
        }
        else {
            return VIEW_TYPE_INFO;
        }
    }

    /**
     * Returns the field itself, so callers see holders added by later binds.
     */
    public List<NewsDetailVideoViewHolder_backup> getDetailVideos() {
        return mDetailVideos;
    }

    /**
     * Asks each recorded holder to leave full screen; a holder recorded twice is asked twice.
     */
    public void closeFullScreen() {
        for (int i = 0; i < mDetailVideos.size(); i++) {
            mDetailVideos.get(i).closeFullScreen();
        }
    }

    /**
     * Sends plain text with ACTION_SEND, using the stored title as the subject and chooser title
     * and the guid as the body; these come from the static fields, so they belong to the last info
     * row bound by any instance, or are null if none has been bound.
     */
    @Override
    public void onShareClick(View view){
        Log.e("shared","see anything");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, infoTitle);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, infoGuid);
        mContext.startActivity(Intent.createChooser(shareIntent, infoTitle));
    }
}
