/*
 * Backs an ExpandableListView navigation menu from a list of Category items: each top-level
 * category is a group, and its getSub() list supplies the children. Group rows show the name, the
 * icon and an expand indicator whose visibility depends on whether the category has sub-categories
 * and whose rotation follows the category's isOpened flag. Child rows show only the sub-category
 * name. Both view methods reuse convertView and keep looked-up views in a MenuListViewHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated. setMenuList
 * swaps the list without notifying, so the menu redraws only after notifyDataSetChanged.
 */
package com.ralmebex.app.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ralmebex.app.R;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.viewholders.MenuListViewHolder;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor overwrites this empty list, so menuList is whatever the caller passes.
     */
    private List<Category> menuList = new ArrayList<>();
    private Context mContext;
    private DisplayImageOptions mUmlOptions;
    private ImageLoadingListener eAnimateFirstListener;

    public MenuListAdapter(List<Category> menuList, Context mContext) {
        this.menuList = menuList;
        this.mContext = mContext;
        // Image options for the group icons: default thumbnail on loading, empty URL or failure,
        // RGB_565 bitmaps, memory and disk caching, and the view reset before each load so a
        // recycled row loses its old icon.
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

    @Override
    public int getGroupCount() {
        return menuList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getSub() must be non-null for every category; a category with an empty sub list is a
        // group that expands to nothing.
        return menuList.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menuList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuList.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids restart at 0 in every group; hasStableIds
        // returning false tells the list not to rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuListViewHolder menuListViewHolder;
        // A null convertView means a fresh row: it is inflated once, and its views are looked up
        // and cached in a holder stored as the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.item_navigation_menu, parent, false);
            menuListViewHolder = new MenuListViewHolder();
            menuListViewHolder.txtText = convertView.findViewById(R.id.txtText);
            menuListViewHolder.imgIndicator = convertView.findViewById(R.id.imgIndicator);
            menuListViewHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
            convertView.setTag(menuListViewHolder);
        } else {
            // A recycled row carries the holder from its first inflation, so no view lookups are
            // repeated.
            menuListViewHolder = (MenuListViewHolder) convertView.getTag();
        }
        menuListViewHolder.txtText.setText(menuList.get(groupPosition).getName());
        menuListViewHolder.txtText.setSelected(true);
        ImageLoader.getInstance().displayImage(menuList.get(groupPosition).getIcon(), menuListViewHolder.imgIcon, mUmlOptions, eAnimateFirstListener);
        // Both branches set visibility because a recycled row keeps whatever the previous category
        // left; INVISIBLE rather than GONE keeps the indicator's space in the layout.
        if (menuList.get(groupPosition).getSub().size() == 0) {
            menuListViewHolder.imgIndicator.setVisibility(View.INVISIBLE);
        } else {
            menuListViewHolder.imgIndicator.setVisibility(View.VISIBLE);
        }

        // Rotation follows the category's own isOpened flag, not the isExpanded argument, so it
        // changes only when that flag changes: 270 degrees when opened, 180 when closed.
        if (menuList.get(groupPosition).isOpened()) {
            menuListViewHolder.imgIndicator.setRotation(270);
        } else {
            menuListViewHolder.imgIndicator.setRotation(180);
        }
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup viewGroup) {
        MenuListViewHolder menuListViewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.item_navigation_sub_menu, viewGroup, false);
            // Child rows fill only txtText, so imgIndicator and imgIcon stay null in a child's
            // holder.
            menuListViewHolder = new MenuListViewHolder();
            menuListViewHolder.txtText = view.findViewById(R.id.txtText);
            view.setTag(menuListViewHolder);
        } else {
            menuListViewHolder = (MenuListViewHolder) view.getTag();
        }
        menuListViewHolder.txtText.setText(menuList.get(groupPosition).getSub().get(childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so taps on sub-categories reach the list's child click
        // listener.
        return true;
    }

    public List<Category> getMenuList() {
        return menuList;
    }

    /**
     * Replaces the reference only; getGroupCount and the views read the new list on their next
     * call.
     */
    public void setMenuList(List<Category> menuList) {
        this.menuList = menuList;
    }
}
