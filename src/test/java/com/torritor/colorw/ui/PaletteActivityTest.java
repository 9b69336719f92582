/*
 * Exercises PaletteActivity: its title and Up button, the read-permission gate in front of the
 * image chooser, and the path from a picked photo to the swatch grid and on to WallpaperViewer. A
 * photo is fed in by compressing a bitmap to PNG, serving those bytes from a registered content
 * Uri and delivering that Uri as the chooser's result, so the activity decodes it as it would a
 * real pick.
 */
package com.torritor.colorw.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torritor.colorw.Idle;
import com.torritor.colorw.R;
import com.torritor.colorw.model.ColorSwatch;
import com.torritor.colorw.viewer.WallpaperViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteActivityTest {
  private PaletteActivity activity;
  private ShadowActivity shadow;

  @Before
  public void launch() {
    activity = Robolectric.buildActivity(PaletteActivity.class).setup().get();
    shadow = shadowOf(activity);
  }

  private View view(int id) {
    return activity.findViewById(id);
  }

  /**
   * The grant comes before the click, so the permission request gives true and the chooser starts;
   * idle() lets work the click posted finish before the started intent is read.
   */
  private Intent pickGranted() {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    view(R.id.pickButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadow.getNextStartedActivity();
  }

  private void pickPhoto(Bitmap photo, String name) {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.PNG, 100, png);
    // A distinct name per photo keeps two picks in one test on separate Uris.
    Uri uri = Uri.parse("content://com.example.photos/" + name);
    shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
        () -> new ByteArrayInputStream(png.toByteArray()));
    // Delivers the result for the chooser intent that pickGranted started, as onActivityResult
    // would receive it.
    shadow.receiveResult(pickGranted(), Activity.RESULT_OK, new Intent().setData(uri));
  }

  @Test
  public void showsItsTitleAndTheUpButtonCloses() {
    assertEquals(activity.getString(R.string.title_palette), activity.getSupportActionBar().getTitle());
    shadow.clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pickAsksForReadPermissionThenOpensAnImageChooser() {
    // Without the grant the request gives false: a toast is shown and no activity is started.
    view(R.id.pickButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.no_read_permission), ShadowToast.getTextOfLatestToast());
    assertNull(shadow.getNextStartedActivity());

    Intent chooser = pickGranted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("image/*", pick.getType());
  }

  @Test
  public void aPickedPhotoIsShownWithItsSwatchesAndACancelledPickChangesNothing() throws Exception {
    // A cancelled pick with no data leaves the pick button shown and the image hidden.
    shadow.receiveResult(pickGranted(), Activity.RESULT_CANCELED, null);
    assertEquals(View.VISIBLE, view(R.id.pickButton).getVisibility());
    assertEquals(View.GONE, view(R.id.imageView).getVisibility());

    Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(photo);
    Paint paint = new Paint();
    int[] blocks = { Color.rgb(230, 30, 40), Color.rgb(20, 60, 200), Color.rgb(250, 220, 40),
        Color.rgb(40, 90, 50) };
    // Four 60×60 blocks tile the 120×120 photo: i % 2 picks the column and i / 2 the row, so i=3
    // gives the rectangle from 60,60 to 120,120.
    for (int i = 0; i < blocks.length; i++) {
      paint.setColor(blocks[i]);
      canvas.drawRect(i % 2 * 60, i / 2 * 60, i % 2 * 60 + 60, i / 2 * 60 + 60, paint);
    }
    pickPhoto(photo, "photo.png");
    RecyclerView grid = (RecyclerView) view(R.id.recyclerView);
    // The grid fills only after the palette work comes back, hence the wait.
    Idle.until(() -> grid.getAdapter().getItemCount() > 0);
    assertEquals(View.VISIBLE, view(R.id.imageView).getVisibility());
    assertEquals(View.VISIBLE, grid.getVisibility());
    assertEquals(View.GONE, view(R.id.pickButton).getVisibility());
    assertEquals(View.GONE, view(R.id.paletteTipView).getVisibility());

    // Each swatch's name must come later in this list than the one before, so the grid keeps this
    // order and has no repeats; an unknown name gives -1 and fails even as the first item.
    List<String> labels = Arrays.asList("Vibrant", "LightVibrant", "DarkVibrant", "Muted",
        "LightMuted", "DarkMuted");
    List<ColorSwatch> swatches = ((ColorAdapter) grid.getAdapter()).getItems();
    int last = -1;
    for (ColorSwatch swatch : swatches) {
      assertTrue(labels.indexOf(swatch.getName()) > last);
      last = labels.indexOf(swatch.getName());
    }
    // The first swatch must lie near a drawn colour, with the summed channel differences under 24:
    // a found (228,32,41) against (230,30,40) gives 2+2+1=5.
    int found = swatches.get(0).getColors()[0];
    assertTrue(Arrays.stream(blocks).anyMatch(c -> Math.abs(Color.red(c) - Color.red(found))
        + Math.abs(Color.green(c) - Color.green(found)) + Math.abs(Color.blue(c) - Color.blue(found)) < 24));

    // Items can exist before rows are laid out, so the click waits for a child view.
    Idle.until(() -> grid.getChildCount() > 0);
    grid.getChildAt(0).performClick();
    Intent viewer = shadow.getNextStartedActivity();
    assertEquals(new ComponentName(activity, WallpaperViewer.class), viewer.getComponent());
    assertEquals(swatches.get(0).getName(), viewer.getStringExtra("name"));
    assertArrayEquals(swatches.get(0).getColors(), viewer.getIntArrayExtra("colors"));

    // Tapping the shown photo must start some activity; which one is not checked.
    view(R.id.imageView).performClick();
    assertNotNull(shadow.getNextStartedActivity());

    // A photo with no swatches at all (plain white) empties the grid.
    Bitmap white = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
    white.eraseColor(Color.WHITE);
    pickPhoto(white, "white.png");
    // Waiting for 0 also shows that a second pick replaces the grid's items rather than adding to
    // them.
    Idle.until(() -> grid.getAdapter().getItemCount() == 0);
  }
}
