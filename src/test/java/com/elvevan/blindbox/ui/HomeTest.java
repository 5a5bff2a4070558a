/*
 * Checks the home screen's bottom navigation: five tabs whose texts follow the home fragment
 * order, the first selected on a plain start, and a start that names MineFragment selecting the
 * fifth tab instead.
 */
package com.elvevan.blindbox.ui;

import static com.elvevan.blindbox.TestApp.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Home shows its tab bar in the order of the home fragments; start(context, X.class) selects X's tab. */
    @Test
    public void homeShowsTabBar() {
        HomeActivity.start(ApplicationProvider.getApplicationContext());
        // awaitStarted supplies the intent that HomeActivity.start fired, so the activity is built
        // from exactly that start.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, awaitStarted(HomeActivity.class)).setup();
        Activity home = controller.get();
        ViewGroup tabs = home.findViewById(R.id.ll_home_navigation);
        assertTrue(tabs.isShown());
        int[] names = {R.string.home_nav_blind_box, R.string.home_nav_dynamic, R.string.home_nav_room,
                R.string.home_nav_message, R.string.home_nav_mine};
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(home.getString(names[i]), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertTrue(tabs.getChildAt(0).isSelected());

        HomeActivity.start(home, MineFragment.class);
        // newIntent delivers the second start to the same activity, so the existing tabs view must
        // switch its selection from tab 0 to tab 4.
        controller.newIntent(awaitStarted(HomeActivity.class));
        assertTrue(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
