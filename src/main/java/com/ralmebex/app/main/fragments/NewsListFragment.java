/*
 * Shows a paged list of news for one category, with an ad after each news entry, and opens a
 * detail screen when an entry is tapped. Requests go through the shared DataManager's news
 * manager, which answers on onResponseListener. A successful answer runs bindDataToList, which
 * reads the manager's current news list and either rebuilds the adapter (page 1) or appends to
 * items. The refresh, scroll and response handlers share the fields page, adsIndex, isLoading and
 * isNoMoreData. Category id -1 selects home data instead of per-category data.
 */
package com.ralmebex.app.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.adapters.NewsListAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.Item;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.KHTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsListFragment extends BaseFragment {

    private String TAG = getClass().getSimpleName();
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layoutContent;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private KHTextView txtInfo;

    private Category mCategory;
    private List<News> newsList;
    private List<Ads> adsList;
    /**
     * Rows handed to the adapter: News and Ads objects in order, plus a trailing null when another
     * page may follow.
     */
    private List<Item> items;

    private NewsListAdapter newsListAdapter;

    // Pagination data
    private int page = 1;
    /**
     * Page size sent with each request, and the threshold bindDataToList compares against to set
     * isNoMoreData.
     */
    private int limit = 20;

    private boolean isNoMoreData = false;
    /**
     * Starts true so pull-to-refresh and scroll paging are ignored until the first response
     * arrives; the home path clears it early.
     */
    private boolean isLoading = true;

    // Ads index for loading
    private int adsIndex = 0;

    /**
     * The category is stored under the key "id" and read back in onCreate, so the fragment must be
     * built through this factory or be given the same argument.
     */
    public static NewsListFragment newInstance(Category category){
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = (Category) getArguments().getSerializable("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initGUI();
        initEvent();
        initAds();

        // if category -1 = home data
        if(mCategory.getId() == -1){
            // Home skips the spinner and shows content at once, while categories wait for the
            // first response.
            mProgressBar.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            isLoading = false;
            bindDataToList();

            // The earlier bind already advanced page to 2, so it is reset here so that the fresh
            // home answer rebuilds the list instead of appending to it.
            page = 1;
            getData();
        } else {
            getDataByCategory(false);
        }

        return rootView;
    }

    private void initGUI() {
        layoutContent = rootView.findViewById(R.id.layoutContent);
        swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        layoutManager = new LinearLayoutManager(mActivity);
        txtInfo = rootView.findViewById(R.id.txtInfo);
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        txtInfo.setOnClickListener(onClickListener);
    }

    /**
     * Falls back to locally stored home data when offline; both paths report to
     * onResponseListener.
     */
    private void getData() {

        if(AppUtil.isConnected(mActivity))
            // Get home data
            DataManager.getInstance(mActivity).getNewsManager().getHome(onResponseListener, page, limit);
        else
            // Get home data from local
            DataManager.getInstance(mActivity).getNewsManager().getHomeDataFromLocal(onResponseListener);
    }

    /**
     * isRefresh separates a pull-to-refresh from the first load: a refresh skips the local read
     * and goes straight to the network when connected. In the first branch the local and server
     * requests share one listener, so each successful answer runs bindDataToList and advances
     * page.
     */
    private void getDataByCategory(boolean isRefresh) {
        // On first load with saved data, show local data and then fetch from server
        if(isHasData() && page == 1 && !isRefresh) {
            // Get news list from local first
            DataManager.getInstance(mActivity).getNewsManager().getNewsListFromLocal(onResponseListener, mCategory.getId());
            // Get news list from server after by category
            page = 1;
            DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, mCategory.getId(), page, limit);
        } else {
            if(AppUtil.isConnected(mActivity))
                // Get news list from server after by category
                DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, mCategory.getId(), page, limit);
            else
                // otherwise get data from local
                DataManager.getInstance(mActivity).getNewsManager().getNewsListFromLocal(onResponseListener, mCategory.getId());
        }
    }

    // Check if current category has data saved in shared preferences
    private boolean isHasData(){
        // Saved lists are keyed per category as "news_list" followed by the id; an empty string or
        // the literal "[]" counts as no data.
        String savedList = AppSharedPreferences.getConstant(mActivity).getString("news_list" + mCategory.getId());
        return !(savedList.equalsIgnoreCase("") || savedList.equalsIgnoreCase("[]"));
    }

    private void initAds() {
        // Ads are read once when the view is created, and refreshes reuse the same list.
        adsList = DataManager.getInstance(mActivity).getNewsManager().getAdvList();
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A request is already running, so the gesture only cancels the refresh spinner.
            if(isLoading){
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // Restarting at page 1 with adsIndex 0 makes bindDataToList rebuild items and
                // restart the ad cycle from the first ad.
                page = 1;
                adsIndex = 0;
                AppUtil.showLog(TAG, "refreshed data");
                if(mCategory.getId() == -1)
                    getData();
                else
                    getDataByCategory(true);
            }
        }
    };

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isRespond) {
            // Any answer, success or not, ends the loading state and hides both the
            // pull-to-refresh indicator and the initial progress bar.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            if(isRespond) {
                // Bind data
                bindDataToList();
            } else {
                // A failed first page leaves nothing to show, so the info text appears; a failed
                // later page keeps the existing rows and hides it.
                if(page == 1) {
                    txtInfo.setText("មិនមានទិន្នន័យសម្រាប់បង្ហាញទេ");
                    txtInfo.setVisibility(View.VISIBLE);
                } else {
                    txtInfo.setVisibility(View.GONE);
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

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

            // Paging is suppressed while a pull-to-refresh is in progress.
            if(!swipeRefreshLayout.isRefreshing()){
                // True when the last adapter row is on screen; for example, first visible 15 plus
                // 6 attached children equals 21 items.
                if(layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == layoutManager.getItemCount())
                    if(items.size() != 0) {
                        // The next page loads only when more data may exist, no request is in
                        // flight and the device is online. isLoading is set before the call so
                        // that further scroll events do not issue duplicate requests.
                        if(!isNoMoreData) {
                            if(!isLoading) {
                                if(AppUtil.isConnected(mActivity)) {
                                    isLoading = true;
                                    Log.d(TAG, "Loading more data.");
                                    if(mCategory.getId() == -1)
                                        getData();
                                    else
                                        getDataByCategory(false);
                                }
                            }
                        }
                    }
            }
        }
    };

    /**
     * page picks the mode: 1 rebuilds items, the adapter and the scroll listener, and higher
     * values append to the existing items and notify the adapter. On success page is then
     * incremented, so it names the next page to request.
     */
    private void bindDataToList() {
        try {
            layoutContent.setVisibility(View.VISIBLE);

            if(page == 1) {
                adsIndex = 0;
                items = new ArrayList<>();
                newsList = DataManager.getInstance(mActivity).getNewsManager().getNewsList();

                for(int i = 0; i < newsList.size(); i++) {
                    items.add(newsList.get(i));
                    // Insert an ad after each news item, cycling through the ads
                    if(adsList != null && adsList.size() > 0) {
                        // With 2 ads and 3 news the rows become n0, a0, n1, a1, n2, a0, because
                        // adsIndex wraps to 0 once it reaches the ad count.
                        if(adsIndex < adsList.size()) {
                            items.add(adsList.get(adsIndex));
                            adsIndex++;
                        } else {
                            adsIndex = 0;
                            items.add(adsList.get(adsIndex));
                            adsIndex++;
                        }
                    }
                }

                // A page shorter than limit items is the last one.
                if(newsList.size() < limit) {
                    isNoMoreData = true;
                }else {
                    isNoMoreData = false;
                    // The trailing null marks that another page may exist; it is stripped before
                    // the next page is appended.
                    items.add(null);
                }

                newsListAdapter = new NewsListAdapter(mActivity, items, onItemClickListener, mCategory);

                mRecyclerView.setLayoutManager(layoutManager);
                // Removing before adding keeps a single scroll listener when page 1 is rebuilt on
                // refresh.
                mRecyclerView.removeOnScrollListener(onScrollListener);
                mRecyclerView.addOnScrollListener(onScrollListener);

                mRecyclerView.setAdapter(newsListAdapter);

                page++;
                if(newsList.size() == 0){
                    txtInfo.setText("មិនមានទិន្នន័យសម្រាប់បង្ហាញទេ");
                    txtInfo.setVisibility(View.VISIBLE);
                } else {
                    txtInfo.setVisibility(View.GONE);
                }
            } else {
                newsList = DataManager.getInstance(mActivity).getNewsManager().getNewsList();

                // Remove the null loading item from list.
                items.removeAll(Collections.singleton(null));

                for(int i = 0; i < newsList.size(); i++){
                    items.add(newsList.get(i));
                    // Insert an ad after each news item, cycling through the ads
                    if(adsList != null && adsList.size() > 0) {
                        // adsIndex carries on from the previous page, so ads keep rotating across
                        // pages instead of restarting.
                        if(adsIndex < adsList.size()) {
                            items.add(adsList.get(adsIndex));
                            adsIndex++;
                        } else {
                            adsIndex = 0;
                            items.add(adsList.get(adsIndex));
                            adsIndex++;
                        }
                    }
                }

                // Fewer records than a full page means there is no more data
                if(newsList.size() < limit){
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                    items.add(null);
                }

                // A full refresh is used because removing the null row and appending new rows both
                // shift positions.
                newsListAdapter.notifyDataSetChanged();

                page++;
            }

        }catch (Exception e) {
            // Any exception while binding is logged and swallowed, leaving items and page as they
            // were when it was thrown.
            AppUtil.showLog(TAG, e.toString());
        }
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClicked(Object data, Object type) {
            // The tapped object is assumed to be a News. It is tagged with this fragment's
            // category id before being passed to the detail screen under "id", with type "home"
            // for category -1 and "category" otherwise.
            News news = (News) data;
            Intent intent = new Intent(mActivity, NewsDetailActivity.class);
            news.setCat_id(mCategory.getId());
            intent.putExtra("id", news);
            if(mCategory.getId() == -1)
                intent.putExtra("type", "home");
            else
                intent.putExtra("type", "category");
            mActivity.startActivity(intent);
            // Applies R.anim.enter to the incoming screen and R.anim.hold to this one.
            mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
        }
    };
}
