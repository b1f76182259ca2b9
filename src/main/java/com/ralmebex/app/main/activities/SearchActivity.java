/*
 * Lets the user search news by keyword and lists the matches. A tap on the search button sends the
 * raw text to the news manager with a response listener. When the listener reports success, the
 * result list is read back from the same manager and shown in a RecyclerView. A tap on a result
 * opens NewsDetailActivity for that item. The info text is shown when a search fails or returns
 * nothing.
 */
package com.ralmebex.app.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.SearchAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.views.KHETextView;
import com.ralmebex.app.views.KHTextView;
import com.ralmebex.app.views.SimpleDividerItemDecoration;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    private FrameLayout btnBack;
    private ImageView btnSearch, btnClear;
    private KHETextView edtSearch;
    private WebView mBottomAds;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private KHTextView txtInfo;

    private LinearLayoutManager mLayoutManager;
    private SearchAdapter mAdapter;

    private List<News> mSearchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initGUI();
        initEvent();

    }

    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        mBottomAds = (WebView) findViewById(R.id.bottomAds);
        edtSearch = (KHETextView) findViewById(R.id.edtSearch);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        btnSearch = (ImageView) findViewById(R.id.btnSearch);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtInfo = (KHTextView) findViewById(R.id.txtInfo);


    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnClear.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == btnBack) {
                onBackPressed();
            }

            if (v == btnClear) {
                // Only empties the input field, and any results already listed stay on screen.
                edtSearch.setText("");
            }

            if (v == btnSearch) {
                searchNews();
            }

        }
    };

    private void searchNews() {
        // The text is passed on as typed, so an empty or whitespace-only keyword is still sent to
        // the news manager.
        String keyword = edtSearch.getText().toString();
        mProgressBar.setVisibility(View.VISIBLE);
        // Closes the soft keyboard so the results list is not covered while the search runs.
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        DataManager.getInstance(mActivity).getNewsManager().searchNews(onSearchResponse, keyword);

    }

    private OnResponseListener onSearchResponse = new OnResponseListener() {
        @Override
        public void onResponded(boolean success) {
            // The spinner is hidden on both success and failure, before the branch.
            mProgressBar.setVisibility(View.GONE);

            if (success) {
                mSearchList = DataManager.getInstance(mActivity).getNewsManager().getSearchList();

                // A new adapter and layout manager are made for every successful search, so the
                // list always shows exactly the latest result set.
                mAdapter = new SearchAdapter(mActivity, mSearchList, onItemClickListener);
                mLayoutManager = new LinearLayoutManager(mActivity);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // Add the divider only once, later searches reuse it
                if (mRecyclerView.getItemDecorationCount() == 0) {
                    mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mActivity, SimpleDividerItemDecoration.Type.SMALL));
                }
                mRecyclerView.setAdapter(mAdapter);

                // An empty result list counts as success but shows the info text in place of rows.
                if(mSearchList.size() == 0){
                    txtInfo.setVisibility(View.VISIBLE);
                }else{
                    txtInfo.setVisibility(View.GONE);

                }

            }else{
                txtInfo.setVisibility(View.VISIBLE);

            }

        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClicked(Object source, Object item) {
            // The detail screen receives the whole News object under the "id" key, together with
            // "is_pushed" set to true and the type "category".
            Intent i = new Intent(mActivity, NewsDetailActivity.class);
            News news = (News) item;
            i.putExtra("is_pushed", true);
            i.putExtra("type", "category");
            i.putExtra("id", news);
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
        }
    };

    @Override
    public void onBackPressed() {
        // Closes with the same hold and exit animations as the other screens.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }

}
