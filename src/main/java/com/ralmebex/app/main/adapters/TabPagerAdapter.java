/*
 * Builds a pager page for each category, in list order, and takes each tab title from the
 * category's name. Pages are created on demand by the pager.
 */
package com.ralmebex.app.main.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralmebex.app.main.fragments.NewsListFragment;
import com.ralmebex.app.main.models.Category;

import java.util.List;

/**
 * One NewsListFragment page per category, titled with the category's name.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private Activity mContext;
    private List<Category> mCategories;

    public TabPagerAdapter(FragmentManager fragmentManager, Activity context, List<Category> categories) {
        // With this behaviour only the visible page is resumed, and the others stay at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
        this.mCategories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made only when the pager has no saved one for this position; the
        // category is handed over through newInstance.
        return NewsListFragment.newInstance(mCategories.get(position));
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }
}
