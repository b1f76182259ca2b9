/*
 * TabLayout that, once tied to a ViewPager, rebuilds its tabs with an inflated custom view per
 * page: a home icon on the first tab and the page title in KHMER_OS_MOUL type on the rest.
 * setupWithViewPager must run before setCurrent, which reads the stored pager and applies the same
 * icon-or-title visibility to each tab's custom view again.
 */
package com.ralmebex.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralmebex.app.R;
import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {
    /**
     * Kept from the constructor for inflating tab views.
     */
    private Context mContext;
    /**
     * textView, icon and layout hold only the views of the tab being built in the current loop
     * pass; each pass replaces them.
     */
    private KHTextView textView;
    private ImageView icon;
    private LinearLayout layout;

    private ViewPager viewPager;

    public CustomTabLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        this.viewPager = viewPager;

        // The base call creates default tabs from the adapter; they are cleared so that only the
        // custom tabs built below remain.
        removeAllTabs();

        PagerAdapter adapter = viewPager.getAdapter();

        for (int i=0 ; i< adapter.getCount(); i++) {
            Tab tab = newTab();
            // A fresh view set is inflated per tab, since one view can belong to only one parent.
            this.initTextView();

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.layout.setLayoutParams(layoutParams);
            this.layout.setPadding(10, 0, 10, 0);

            // The first tab shows the home icon instead of a title
            if (i == 0){
                this.textView.setVisibility(GONE);
                this.icon.setVisibility(VISIBLE);
            }
            else{
                this.textView.setVisibility(VISIBLE);
                this.icon.setVisibility(GONE);
            }

            tab.setCustomView(this.layout);

            this.textView.setText(adapter.getPageTitle(i));
            // The title is set on the tab too, not only on its custom view.
            addTab(tab.setText(adapter.getPageTitle(i)));
        }
    }

    private void initTextView() {
        LayoutInflater mInflater = LayoutInflater.from(this.mContext);
        this.layout = (LinearLayout) mInflater.inflate(R.layout.item_tab, null);
        this.textView = this.layout.findViewById(R.id.txtMenu);
        this.icon = this.layout.findViewById(R.id.icon_home);
        this.textView.setCustomTypeface(KHTextView.TypeFace.KHMER_OS_MOUL);
    }

    public void setCurrent(int current) {
        // Rebuilds nothing: it finds each existing tab's views by id, so the tab count must still
        // match the adapter's count.
        PagerAdapter adapter = viewPager.getAdapter();

        for (int i = 0 ; i< adapter.getCount() ; i++){
            Tab tab = getTabAt(i);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.txtMenu).setVisibility(GONE);
                tab.getCustomView().findViewById(R.id.icon_home).setVisibility(VISIBLE);
            }
            else {
                tab.getCustomView().findViewById(R.id.txtMenu).setVisibility(VISIBLE);
                tab.getCustomView().findViewById(R.id.icon_home).setVisibility(GONE);
            }
        }
    }
}
