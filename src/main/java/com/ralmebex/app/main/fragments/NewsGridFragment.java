/*
 * Shows the news of one category as a two-column grid. It loads more items as the user scrolls and
 * reloads from the first page on a pull to refresh. Every request goes through the news manager
 * with onResponseListener as the single callback. On success, bindDataToList reads the manager's
 * latest list and either builds the adapter (page 1) or appends to items, then advances page. The
 * page, isLoading and isNoMoreData fields are shared by the refresh, scroll and response handlers,
 * and they decide whether another request may start.
 */
package com.ralmebex.app.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.NewsGridAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.KHTextView;

import java.util.Collections;
import java.util.List;

public class NewsGridFragment extends BaseFragment {

    private String TAG = getClass().getSimpleName();

    private View rootView;
    private Category mCategory;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout layoutContent;
    private ProgressBar mProgressBar;
    private KHTextView txtInfo;
    private GridLayoutManager layoutManager;
    /**
     * The entries on screen. When another page may exist, the list ends with a null entry, which
     * the next page removes before appending.
     */
    private List<News> items;
    private NewsGridAdapter newsGridAdapter;

    /**
     * The next page to request. bindDataToList increments it after each successful bind, so after
     * the first page it holds 2.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Set when the last page returned fewer than limit items. Once it is true, the scroll listener
     * stops asking for more.
     */
    private boolean isNoMoreData = false;
    /**
     * Starts true, so a pull to refresh before the first response only stops the spinner.
     * onResponded clears it, and the scroll listener sets it before each page request.
     */
    private boolean isLoading = true;
    private int pendingMode = 0;

    public static NewsGridFragment newInstance(Category category) {
        NewsGridFragment fragment = new NewsGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from newInstance. A fragment created otherwise has none, and this
        // line throws.
        mCategory = (Category) getArguments().getSerializable("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initGUI();
        initEvent();
        // A new view starts from the first page, also when this fragment kept its old state.
        page = 1;
        getDataByCategory(false);
        return rootView;
    }

    private void initGUI() {
        layoutContent = (LinearLayout) rootView.findViewById(R.id.layoutContent);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        layoutManager = new GridLayoutManager(mActivity, 2);
        txtInfo = rootView.findViewById(R.id.txtInfo);
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        txtInfo.setOnClickListener(onClickListener);
    }

    /**
     * Used only when refreshing the category whose id is -1; that refresh loads home items instead
     * of a category list.
     */
    private void getData() {
        if (AppUtil.isConnected(mActivity)) {
            DataManager.getInstance(mActivity).getNewsManager().getHome(onResponseListener, page, limit);
        } else {
            DataManager.getInstance(mActivity).getNewsManager().getHomeDataFromLocal(onResponseListener);
        }
    }

    private void getDataByCategory(boolean isRefreshing) {

        // On a first, non-refresh load with a saved list, the cached copy is requested and page 1
        // is also requested from the server. Both replies arrive through onResponseListener.
        if (isHasData() && page == 1 && !isRefreshing) {
            DataManager.getInstance(mActivity).getNewsManager().getNewsListFromLocal(onResponseListener, mCategory.getId());
            page = 1;
            DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, mCategory.getId(), page, limit);
        } else if (AppUtil.isConnected(mActivity)) {
            DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, mCategory.getId(), page, limit);
        } else {
            DataManager.getInstance(mActivity).getNewsManager().getNewsListFromLocal(onResponseListener, mCategory.getId());
        }

    }

    /**
     * A saved value that is blank or an empty JSON array counts as no cache.
     */
    private boolean isHasData() {
        String savedList = AppSharedPreferences.getConstant(mActivity).getString("news_list" + mCategory.getId());
        return !savedList.equalsIgnoreCase("") && !savedList.equalsIgnoreCase("[]");

    }

    private void bindDataToList() {
        try {
            layoutContent.setVisibility(View.VISIBLE);
            if (page == 1) {
                items = DataManager.getInstance(mActivity).getNewsManager().getNewsList();
                // Example with limit 10: if 10 items come back, another page may exist, so a null
                // is appended and the list holds 11 entries. If 7 come back, isNoMoreData is set
                // and nothing is appended.
                if (items.size() < limit) {
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                    items.add(null);
                }
                newsGridAdapter = new NewsGridAdapter(mActivity, items, onItemClickListener);
                mRecyclerView.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(spanSizeLookup);
                // Removing the listener before adding it keeps a single scroll listener when page
                // 1 is bound again after a refresh.
                mRecyclerView.removeOnScrollListener(onScrollListener);
                mRecyclerView.addOnScrollListener(onScrollListener);
                mRecyclerView.setAdapter(newsGridAdapter);
                page++;

                if (items.size() == 0) {
                    txtInfo.setText("មិនមានទិន្នន័យសម្រាប់បង្ហាញទេ");
                    txtInfo.setVisibility(View.VISIBLE);
                } else {
                    txtInfo.setVisibility(View.GONE);
                }
            } else {
                List<News> tempItems = DataManager.getInstance(mActivity).getNewsManager().getNewsList();

                // Drops the trailing null so the new items follow the real ones. The check below
                // adds it back only if this page was full.
                items.removeAll(Collections.singleton(null));
                items.addAll(tempItems);

                if (tempItems.size() < limit) {
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                    items.add(null);
                }
                newsGridAdapter.notifyDataSetChanged();
                page++;
            }
        } catch (Exception ex) {
            AppUtil.showLog(TAG, ex.toString());
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // While a request is in flight, the gesture is cancelled by hiding the spinner, so no
            // second request starts.
            if (!isLoading) {
                page = 1;
                AppUtil.showLog(TAG, "refreshed data");
                if (mCategory.getId() == -1) {
                    refreshMode = 3;
                    getData();
                } else {
                    refreshMode = 1;
                    getDataByCategory(true);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    private int refreshMode = 0;

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean success) {
            // Every reply, success or not, ends the loading state and hides both the pull spinner
            // and the first-load progress bar.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);

            if (success) {
                bindDataToList();
            } else {
                // page is still 1 only if no page has bound yet, so there is nothing to show and
                // the message appears. A failed later page keeps the items already loaded.
                if (page == 1) {
                    txtInfo.setText("មិនមានទិន្នន័យសម្រាប់បង្ហាញទេ");
                    txtInfo.setVisibility(View.VISIBLE);
                } else {
                    txtInfo.setVisibility(View.GONE);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // load the next page once the end of the list is visible
            if ((!swipeRefreshLayout.isRefreshing() && (layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == layoutManager.getItemCount())) && items.size() != 0 && !isNoMoreData) {
                // isLoading blocks duplicate requests from repeated scroll events. Paging runs
                // only online, because offline the category call falls through to reloading the
                // saved list.
                if (!isLoading && AppUtil.isConnected(mActivity)) {
                    isLoading = true;
                    Log.d(TAG, "Loading more data.");
                    getDataByCategory(false);
                }
            }
        }
    };


    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClicked(Object object, Object emptyobject) {
            try {
                News news = (News) object;
                // The item's short_content value is opened as a URI with ACTION_VIEW. A failed
                // cast, or no app able to handle the URI, ends in the catch and is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getShort_content()));
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
            } catch (Exception ex) {
                AppUtil.showLog(TAG, ex.toString());
            }
        }
    };

    /**
     * Every other position takes one of the two spans, so news items sit two per row.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (newsGridAdapter.getItemViewType(position) == NewsGridAdapter.VIEW_TYPE_LOADING) {
                return 2;// loading row spans the full width
            }
            return 1;
        }
    };
}
