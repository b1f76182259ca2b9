/*
 * Shows one ad in a recycled list row, either as an animated image in a WebView or as a still
 * image loaded through Universal Image Loader. loadAds picks the path from the ad's gif flag and
 * hides the view of the other path, so a recycled row never shows both. The image options and
 * first-display listener are built once per holder and reused on every bind.
 */
package com.ralmebex.app.main.viewholders;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.ralmebex.app.views.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdsViewHolder extends RecyclerView.ViewHolder {
    public ScaleImageView imgAds;
    public LinearLayout menuLayout;

    public LinearLayout layoutGif;
    public WebView imgGif;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;

    public AdsViewHolder(View view) {
        super(view);
        imgAds = view.findViewById(R.id.imgAds);
        // The root view itself is kept as the row layout; it must be a LinearLayout or this cast
        // throws ClassCastException.
        menuLayout = (LinearLayout) view;
        layoutGif = view.findViewById(R.id.layoutGif);
        imgGif = view.findViewById(R.id.imgAdsGif);
        // A default thumbnail stands in while loading, for an empty URL and on failure; RGB_565
        // halves memory per pixel compared with ARGB_8888, and resetViewBeforeLoading clears the
        // previous ad from a reused row before the new one arrives.
        mUmlOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail).showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(0).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        eAnimateFirstListener = new AnimateFirstDisplayListener();
    }

    public void loadAds(Ads ads) {
        // Each branch sets both visibilities because the holder may come from a row that used the
        // other path.
        if (ads.isGif()) {
            imgAds.setVisibility(View.GONE);
            layoutGif.setVisibility(View.VISIBLE);
            imgGif.getSettings().setSaveFormData(false);
            imgGif.getSettings().setJavaScriptEnabled(true);
            // The URL is HTML-encoded before going into the src attribute, so a quote cannot end
            // the attribute and an ampersand becomes an entity; width and height of 100% stretch
            // the image to fill the WebView.
            imgGif.loadData(
                    "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=" + "\""
                            + TextUtils.htmlEncode(ads.getSrc()) + "\"></body></html>", "text/html", "utf-8");
        } else {
            imgAds.setVisibility(View.VISIBLE);
            layoutGif.setVisibility(View.GONE);
            // Loads asynchronously with memory and disk caching, using the options built in the
            // constructor.
            ImageLoader.getInstance().displayImage(ads.getSrc(), imgAds, mUmlOptions, eAnimateFirstListener);
        }

    }
}
