/*
 * Shows a horizontal row of news items that advances on its own like a slideshow. initSlideShow
 * attaches a layout manager and a HorizontalListAdapter once per holder, then starts a Timer. Each
 * tick posts a Runnable that scrolls to mCurrentPage and advances it, wrapping to zero past the
 * last item. The page counter and the list are shared between ticks, and scrolling runs on the
 * Handler's thread, not the timer's.
 */
package com.ralmebex.app.main.viewholders;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.main.adapters.HorizontalListAdapter;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsRecyclerViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout menuLayout;
    public RecyclerView mRecyclerView;
    public TabLayout mTabLayout;

    private List<News> mNews;
    private Category mCategory;
    /**
     * Next position to scroll to; advanced by each tick and reset to 0 once it passes the last
     * index.
     */
    private int mCurrentPage;
    private Handler handler;
    private Runnable update;

    private HorizontalListAdapter mAdapter;

    public NewsRecyclerViewHolder(View v) {
        super(v);
        this.menuLayout = (LinearLayout) v;
        this.mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        this.mTabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
    }

    public void initSlideShow(List<News> mNews, Activity mActivity, Category category) {
        // Later calls on the same holder do nothing, so the first list and category stay even if
        // the holder is rebound with others.
        if (mAdapter == null) {
            this.mCategory = category;
            this.mNews = mNews;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new HorizontalListAdapter(mActivity, this.mNews, mCategory);
            mRecyclerView.setAdapter(mAdapter);

            if (handler == null) {

                // The no-argument Handler binds to the calling thread's Looper, so this method
                // must be called on a thread that has one.
                handler = new Handler();
                update = new Runnable() {
                    public void run() {
                        // With 3 items, ticks scroll to 0, 1 and 2; the counter then reaches 3,
                        // which is greater than 2, so the next tick starts over at 0. With an
                        // empty list, 0 > -1 resets it on every tick.
                        if (mCurrentPage > mNews.size() - 1) {
                            mCurrentPage = 0;
                        }
                        mRecyclerView.smoothScrollToPosition(mCurrentPage++);
                    }
                };
                // The timer fires 500 ms after scheduling and then every 3000 ms on its own
                // thread. handler.post moves each scroll onto the thread that created the Handler.
                // Once the activity is destroyed, the timer is cancelled and its thread ends.
                Timer swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mActivity.isDestroyed()) swipeTimer.cancel();
                        else handler.post(update);
                    }
                }, 500, 3000);
            }

        }
    }
}
