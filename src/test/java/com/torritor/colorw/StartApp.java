/*
 * Runs HomeActivity through Robolectric's create, start and resume with a launcher intent, then
 * idles the main looper until the shown page's list has items or 10 seconds pass. It reads the tab
 * labels and the laid-out rows' names from the live views, then draws the decor view into an ARGB
 * bitmap saved as PNG; native graphics mode is what makes that drawing produce real pixels.
 */
package com.torritor.colorw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritor.colorw.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: launches HomeActivity as Android would, lets the lists load,
 * prints what the screen shows and writes a picture of it to target/home.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    // The same action and category a launcher sends, so the activity gets the intent it gets from
    // the home screen.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    ActivityController<HomeActivity> controller =
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
    HomeActivity activity = controller.get();
    long deadline = System.currentTimeMillis() + 10_000;
    RecyclerView list;
    do {
      // idle() runs only what is already queued, and results from worker threads arrive later, so
      // the loop repeats; on the deadline it ends without failing and prints whatever rows exist,
      // possibly none.
      shadowOf(Looper.getMainLooper()).idle();
      ViewPager pager = activity.findViewById(R.id.viewPager);
      list = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recyclerView);
    } while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline);

    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
    }
    // Only rows the RecyclerView has laid out are children, so this prints the swatches on screen,
    // not every item.
    for (int i = 0; i < list.getChildCount(); i++) {
      System.out.println("swatch: " + ((TextView) list.getChildAt(i).findViewById(R.id.nameView)).getText());
    }
    View screen = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new android.graphics.Canvas(picture));
    // The relative path resolves against the test run's working directory; if the target folder
    // does not exist, the stream throws.
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("picture: target/home.png");
  }
}
