/*
 * Shows a horizontal strip of News items belonging to one Category, each row showing the article's
 * large image and its title. onCreateViewHolder inflates the same slider layout for every row,
 * onBindViewHolder loads the image and sets the title, and a tap opens NewsDetailActivity for that
 * item. Before launching, the tapped News is stamped with the adapter's category id, so the detail
 * screen receives the category together with the article. The host must be an Activity because the
 * tap also overrides the transition animation.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.NewsSliderRecyclerViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as Activity rather than Context because onClick calls overridePendingTransition, which
     * only Activity provides.
     */
    private Activity mContext;
    /**
     * Category whose id is written onto each News item when it is opened.
     */
    private Category mCategory;
    private List<News> mNewsList;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;

    public HorizontalListAdapter(Activity context, List<News> newsList, Category category) {
        mContext = context;
        mCategory = category;
        mNewsList = newsList;
        // Same loading options as the other adapters: default thumbnail on loading, empty URL or
        // failure, RGB_565 bitmaps, memory and disk caching, and a reset view before each load so
        // recycled rows drop the old image.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_sider_item, parent, false);
        return new NewsSliderRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only NewsSliderRecyclerViewHolder.
        final NewsSliderRecyclerViewHolder newsSliderRecyclerViewHolder = (NewsSliderRecyclerViewHolder) holder;
        // Uses the large variant of the article image; getArticleImage must not return null here
        // or binding throws.
        ImageLoader.getInstance().displayImage(mNewsList.get(position).getArticleImage().getLarge(),
                newsSliderRecyclerViewHolder.imgNews, mUmlOptions, eAnimateFirstListener);
        newsSliderRecyclerViewHolder.txtTitle.setText(mNewsList.get(position).getPost_title());
        newsSliderRecyclerViewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = mNewsList.get(position);
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // Writes the category id onto the News object held in mNewsList itself, so the
                // change stays in the list after the detail screen opens.
                news.setCat_id(mCategory.getId());
                // The whole News object travels under the key "id", not a numeric id, and "type"
                // is set to "home" for this entry point.
                intent.putExtra("id", news);
                intent.putExtra("type", "home");
                mContext.startActivity(intent);
                // Called right after startActivity so the enter and hold animations replace the
                // default transition for this launch.
                mContext.overridePendingTransition(R.anim.enter, R.anim.hold);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }
}
