/*
 * Checks HomeActivity under Robolectric: the toolbar and its two tabs, the names and colours each
 * tab's list loads, scroll to top on reselect both before and after a recreate, the intent a
 * tapped swatch sends to WallpaperViewer, and what each menu item starts. Each test gets a freshly
 * set-up activity. list(tab) selects a tab and waits for that page's adapter to fill, because the
 * lists fill asynchronously.
 */
package com.torritor.colorw.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritor.colorw.Idle;
import com.torritor.colorw.R;
import com.torritor.colorw.model.ColorSwatch;
import com.torritor.colorw.viewer.WallpaperViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  /**
   * Kept so a test can recreate the activity and carry on with the new one.
   */
  private ActivityController<HomeActivity> controller;
  private HomeActivity activity;
  /**
   * Records the activities the app starts and lets tests invoke menu items without a real menu.
   */
  private ShadowActivity shadow;
  private TabLayout tabs;
  private ViewPager pager;

  @Before
  public void launch() {
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    activity = controller.get();
    shadow = shadowOf(activity);
    tabs = activity.findViewById(R.id.tabLayout);
    pager = activity.findViewById(R.id.viewPager);
  }

  /**
   * Both pages exist as children after setup, since two pages fit within the pager's default
   * offscreen limit of one page to each side; the wait passes as soon as any item has arrived.
   */
  private RecyclerView list(int tab) throws InterruptedException {
    tabs.getTabAt(tab).select();
    final RecyclerView list = pager.getChildAt(tab).findViewById(R.id.recyclerView);
    Idle.until(() -> list.getAdapter().getItemCount() > 0);
    return list;
  }

  /**
   * Reads the adapter's data rather than the views, so it also sees items whose rows are not laid
   * out.
   */
  private static List<String> names(RecyclerView list) {
    List<String> names = new ArrayList<>();
    for (ColorSwatch item : ((ColorAdapter) list.getAdapter()).getItems()) {
      names.add(item.getName());
    }
    return names;
  }

  @Test
  public void showsTheToolbarAndTwoTabsOverThePager() {
    assertNotNull(activity.getSupportActionBar());
    assertEquals(activity.getString(R.string.app_name),
        ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    assertEquals(2, tabs.getTabCount());
    assertEquals(activity.getString(R.string.solid), tabs.getTabAt(0).getText());
    assertEquals(activity.getString(R.string.gradient), tabs.getTabAt(1).getText());
    assertEquals(2, pager.getAdapter().getCount());
  }

  @Test
  public void solidTabListsTheShippedSolidsByName() throws Exception {
    RecyclerView list = list(0);
    // The expected names are in alphabetical order, so the list's order is checked along with its
    // contents.
    assertEquals(Arrays.asList("Amber", "Coral", "Gold", "Indigo", "Mint", "Navy", "Orchid",
        "Teal", "Tomato"), names(list));
    ColorSwatch amber = ((ColorAdapter) list.getAdapter()).getItems().get(0);
    // A solid swatch carries exactly one colour.
    assertArrayEquals(new int[] { 0xFFFFBF00 }, amber.getColors());
  }

  @Test
  public void gradientTabListsTheShippedGradientsByName() throws Exception {
    RecyclerView list = list(1);
    assertEquals(Arrays.asList("Aurora", "Dusk", "Forest", "Ocean", "Peach", "Sunset"), names(list));
    // Index 1 is Dusk because Aurora comes first; a gradient carries its stops in order, three
    // here.
    ColorSwatch dusk = ((ColorAdapter) list.getAdapter()).getItems().get(1);
    assertArrayEquals(new int[] { 0xFF2C3E50, 0xFFFD746C, 0xFFFF8235 }, dusk.getColors());
  }

  @Test
  public void reselectingTheTabScrollsItsListToTheTop() throws Exception {
    // Two rounds: the first on the launched activity, the second on the one recreate() builds, so
    // scroll to top is checked on restored pages too.
    for (int round = 0; round < 2; round++) {
      RecyclerView list = list(0);
      LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
      // 8 is the last of the nine solids; the wait fails unless the first fully visible row moves
      // past 0.
      list.scrollToPosition(8);
      Idle.until(() -> layout.findFirstCompletelyVisibleItemPosition() > 0);
      // The tab is already selected, so this select() is a reselection, and the list must return
      // to row 0.
      tabs.getTabAt(0).select();
      Idle.until(() -> layout.findFirstCompletelyVisibleItemPosition() == 0);

      // After a rotation the pager shows the restored pages, and reselecting reaches them.
      activity = controller.recreate().get();
      // The fields must point at the new activity's views, or the next round would work on the
      // destroyed ones.
      tabs = activity.findViewById(R.id.tabLayout);
      pager = activity.findViewById(R.id.viewPager);
    }
  }

  @Test
  public void tappingASwatchOpensTheViewerWithItsNameAndColours() throws Exception {
    RecyclerView list = list(1);
    // Aurora is first in the gradient list, so its name and its two stops must reach the viewer
    // under the keys "name" and "colors".
    list.getChildAt(0).performClick();
    Intent started = shadow.getNextStartedActivity();
    assertEquals(new ComponentName(activity, WallpaperViewer.class), started.getComponent());
    assertEquals("Aurora", started.getStringExtra("name"));
    assertArrayEquals(new int[] { 0xFF00C9FF, 0xFF92FE9D }, started.getIntArrayExtra("colors"));
  }

  @Test
  public void menuOpensPaletteFeedbackRateAndShare() {
    shadow.clickMenuItem(R.id.palette);
    assertEquals(new ComponentName(activity, PaletteActivity.class),
        shadow.getNextStartedActivity().getComponent());

    // Feedback is wrapped in a chooser; the email intent inside it uses a bare mailto: Uri, with
    // the address in EXTRA_EMAIL and a fixed subject.
    shadow.clickMenuItem(R.id.feedback);
    Intent chooser = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertEquals(Uri.parse("mailto:"), email.getData());
    assertArrayEquals(new String[] { activity.getString(R.string.developer_email) },
        email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("ColorwFeedback", email.getStringExtra(Intent.EXTRA_SUBJECT));

    shadow.clickMenuItem(R.id.rate);
    // With no app able to open a market link, rate starts nothing; the test then registers an
    // activity with a matching filter so that the intent resolves.
    assertNull(shadow.getNextStartedActivity());
    ComponentName market = new ComponentName("com.example.market", "Market");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("market");
    // Implicit intents passed to startActivity match only filters that declare the DEFAULT
    // category, so the filter needs it.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
    shadow.clickMenuItem(R.id.rate);
    assertEquals(Uri.parse("market://details?id=com.torritor.colorw"),
        shadow.getNextStartedActivity().getData());

    shadow.clickMenuItem(R.id.share_app);
    Intent share = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    // The same text ShareHelper builds: app name, a space, then the market link for this package.
    assertEquals("Colorw market://details?id=com.torritor.colorw",
        share.getStringExtra(Intent.EXTRA_TEXT));
  }
}
