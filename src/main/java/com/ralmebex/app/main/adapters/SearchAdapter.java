/*
 * Binds each News in the given list to an item_search row that shows only its post title. A tap
 * passes the row's position and item to the listener given at construction. The list is the
 * caller's own, and is read at each bind and count.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.SearchViewHolder;

import java.util.List;

/**
 * RecyclerView adapter for search results; each row shows only the news title.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; after the caller changes it, the adapter must be notified.
     */
    private List<News> mSearchList;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Activity context, List<News> searchList, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.mSearchList = searchList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent is passed only so
        // that the layout params are built.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only SearchViewHolder.
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        final News news = mSearchList.get(position);
        searchViewHolder.txtTitle.setText(news.getPost_title());
        // Rebinding replaces the previous listener. The captured position is the one at bind time.
        searchViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener may be null, and clicks are then ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClicked(position, news);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mSearchList.size();
    }
}
