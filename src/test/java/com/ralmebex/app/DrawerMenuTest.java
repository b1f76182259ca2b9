/*
 * Tests MainActivity's drawer menu after the launch the base class runs: the splash screen, then
 * the intent it starts. Each test taps rows of the ExpandableListView by their flat position. It
 * then checks the ViewPager's current tab, whether a group is open and how its arrow is turned, or
 * the intent MainActivity asked to start. Opening a group shifts the positions of the rows below
 * it, so each row's name is checked at the position that is about to be tapped.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralmebex.app.main.activities.ListActivity;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SettingActivity;
import com.ralmebex.app.main.models.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest extends AppTestCase {

    private MainActivity main;
    private ExpandableListView menu;
    private ViewPager pager;

    /** The app started as a user does (splash, then MainActivity), on its second tab. */
    @Before
    public void openMain() {
        // startMain waits until the splash screen starts its next activity, then builds
        // MainActivity from that intent, so the menu holds what the splash loaded.
        main = startMain();
        menu = main.findViewById(R.id.layoutContainer).findViewById(R.id.recyclerView);
        pager = main.findViewById(R.id.mainViewPager);
        // Starting on tab 1 means the home row's jump to tab 0 is a visible change; from tab 0
        // that check could not fail.
        pager.setCurrentItem(1);
    }

    /** Taps the menu's row at a position of its flat list (groups and the children shown). */
    private View tap(int position) {
        // The adapter makes a new row view with no recycled view; performItemClick passes it to
        // the list's click handling with the position and its id.
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        return row;
    }

    private String name(int position) {
        return ((TextView) menu.getAdapter().getView(position, null, menu).findViewById(R.id.txtText)).getText().toString();
    }

    private String currentTab() {
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    @Test
    public void homeGoesToTheFirstTabAndACategoryToItsTab() {
        // menu: home, radios, traffic, 35, 36, 40 (group), 45, 63, 70 (group), settings
        assertEquals(10, menu.getAdapter().getCount());
        tap(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("អន្តរជាតិ", name(4));
        // Position 4 is a category without children, so tapping it selects the tab whose title
        // matches the row's name.
        tap(4);
        assertEquals("អន្តរជាតិ", currentTab());
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", name(6));
        tap(6);
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", currentTab());
    }

    @Test
    public void homeRadiosAndTrafficNameTheirOwnIcons() {
        int[] icons = {R.drawable.ic_menu_home, R.drawable.ic_menu_radio, R.drawable.ic_menu_traffic};
        for (int i = 0; i < icons.length; i++)
            assertEquals("drawable://" + icons[i], ((Category) menu.getExpandableListAdapter().getGroup(i)).getIcon());
    }

    private float arrow(int position) {
        return menu.getAdapter().getView(position, null, menu).findViewById(R.id.imgIndicator).getRotation();
    }

    @Test
    public void aGroupOpensAndClosesAndItsChildGoesToItsTab() {
        assertEquals("កីឡា", name(5));
        // A closed group's indicator is turned 180 degrees; opening the group turns it to 270, and
        // closing it again brings it back to 180.
        assertEquals(180f, arrow(5), 0f);
        tap(5);
        assertTrue(menu.isGroupExpanded(5));
        assertEquals(270f, arrow(5), 0f);
        // With group 5 open, its first child takes position 6. After the group closes, position 6
        // shows the category that follows the group again.
        assertEquals("បាល់ទាត់", name(6));
        tap(6);
        assertEquals("កីឡា", currentTab());
        tap(5);
        assertFalse(menu.isGroupExpanded(5));
        assertEquals(180f, arrow(5), 0f);
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", name(6));
    }

    @Test
    public void radiosAndTrafficOpenTheirListsAndTheLastEntryTheSettings() {
        tap(1);
        // nextStarted pops the recorded intent, so each check reads only the intent started by its
        // own tap.
        Intent radios = nextStarted(main);
        assertEquals(ListActivity.class.getName(), radios.getComponent().getClassName());
        // The "type" extra is 1 for radios and 2 for traffic; the default of 0 makes a missing
        // extra fail the check.
        assertEquals(1, radios.getIntExtra("type", 0));
        tap(2);
        Intent traffic = nextStarted(main);
        assertEquals(ListActivity.class.getName(), traffic.getComponent().getClassName());
        assertEquals(2, traffic.getIntExtra("type", 0));
        // Position 9 is the last row of the collapsed menu, the settings entry.
        tap(9);
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
