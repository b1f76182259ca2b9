/*
 * Builds the side navigation menu as an expandable list of categories taken from the news manager,
 * and turns taps into navigation on the host activity. onCreateView inflates the layout, finds the
 * list, loads the menu into mMenuList and binds it through a MenuListAdapter with the two click
 * listeners. Those listeners index mMenuList by position, so the menu must be loaded before any
 * tap. The host must be MainActivity, because both listeners cast to it.
 */
package com.ralmebex.app.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralmebex.app.R;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SettingActivity;
import com.ralmebex.app.main.adapters.MenuListAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Category;

import java.util.List;

public class NavigationListFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private MenuListAdapter mMenuListAdapter;
    /**
     * Filled by getMenuList and indexed by group position in both click listeners.
     */
    private List<Category> mMenuList;
    private Activity mActivity;
    private View rootView;
    private ExpandableListView mExpandableListView;


    public static NavigationListFragment newInstance() {

        NavigationListFragment fragment = new NavigationListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because the listeners use the activity after onCreate, both as a Context and
        // cast to MainActivity.
        mActivity = getActivity();
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_listview, container, false);
        initGUI();
        setListData();
        return rootView;
    }

    private void initGUI() {
        mExpandableListView = rootView.findViewById(R.id.recyclerView);
    }

    private void setListData() {
        bindDataToRecyclerView(getMenuList());
    }

    /**
     * Reads the menu from the shared DataManager on every call and replaces mMenuList, so the
     * click handlers index the most recently fetched list.
     */
    public List<Category> getMenuList() {
        mMenuList = DataManager.getInstance(mActivity).getNewsManager().getMenu();
        return mMenuList;
    }

    private void bindDataToRecyclerView(List<Category> list) {
        mMenuListAdapter = new MenuListAdapter(list, mActivity);
        mExpandableListView.setAdapter(mMenuListAdapter);
        mExpandableListView.setOnGroupClickListener(onGroupClickListener);
        mExpandableListView.setOnChildClickListener(onChildClickListener);
    }

    /**
     * Menu positions have fixed roles. With five groups, position 0 calls setCurrentFragment()
     * with no category and position 4 opens SettingActivity. Positions 1 to 3 toggle their opened
     * flag when they have sub-items, and otherwise open their own category.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            if (groupPosition == 0) {
                ((MainActivity) mActivity).setCurrentFragment();
            } else if (groupPosition == mMenuList.size() - 1) {
                Intent intent = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
            } else if (mMenuList.get(groupPosition).getSub().size() > 0) {
                if (mMenuListAdapter.getMenuList().get(groupPosition).isOpened()) {
                    mMenuListAdapter.getMenuList().get(groupPosition).setOpened(false);
                } else {
                    mMenuListAdapter.getMenuList().get(groupPosition).setOpened(true);
                }
                mMenuListAdapter.notifyDataSetChanged();
            } else {
                ((MainActivity) mActivity).setCurrentFragment(mMenuList.get(groupPosition));
            }

            // Returning false leaves the click unhandled, so the list still runs its own expand or
            // collapse for the group.
            return false;
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // A child tap opens the category of its parent group, not an entry for the child
            // itself.
            if (mMenuList.get(groupPosition).getSub().size() > 0) {
                ((MainActivity) mActivity).setCurrentFragment(mMenuList.get(groupPosition));
            }
            return false;
        }

    };


    private Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
        }
    }
}
