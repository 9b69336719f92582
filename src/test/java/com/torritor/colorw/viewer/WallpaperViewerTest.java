/*
 * Tests WallpaperViewer opened through its companion's createIntent with a name and one or more
 * colours: how one and two colours are drawn, the bars hidden and shown by tapping the colour,
 * saving and sharing the picture, setting the wallpaper per screen, and the custom solid and
 * gradient dialogs. open() replaces the activity field, so view() and menu() always act on the
 * most recently opened viewer, even when one test opens two.
 */
package com.torritor.colorw.viewer;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torritor.colorw.Idle;
import com.torritor.colorw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperViewerTest {
  private WallpaperViewer activity;

  private WallpaperViewer open(String name, int... colors) {
    Intent intent = WallpaperViewer.Companion.createIntent(
        RuntimeEnvironment.getApplication(), name, colors);
    return activity = Robolectric.buildActivity(WallpaperViewer.class, intent).setup().get();
  }

  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  /**
   * Runs the toolbar menu item's action directly, with no menu drawn or tapped; flag 0 asks for no
   * extra behaviour.
   */
  private void menu(int id) {
    ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
  }

  private Application app() {
    return RuntimeEnvironment.getApplication();
  }

  @Test
  public void showsAFlatFillForOneColourAndAGradientForTwo() {
    // One colour gives a flat ColorDrawable; the cast fails if anything else is shown.
    open("Teal", 0xFF008080);
    assertEquals(0xFF008080,
        ((ColorDrawable) ((ImageView) view(R.id.colorView)).getDrawable()).getColor());
    assertEquals("Teal", ((TextView) view(R.id.nameView)).getText().toString());

    // Two colours give a GradientDrawable whose stops keep the order they were given in.
    open("Sunset", 0xFFFF5F6D, 0xFFFFC371);
    GradientDrawable gradient = (GradientDrawable) ((ImageView) view(R.id.colorView)).getDrawable();
    assertArrayEquals(new int[] { 0xFFFF5F6D, 0xFFFFC371 }, gradient.getColors());
    assertEquals("Sunset", ((TextView) view(R.id.nameView)).getText().toString());
  }

  @Test
  public void tappingTheColourHidesThenShowsTheBarsAndNavigationCloses() throws Exception {
    open("Teal", 0xFF008080);
    Toolbar toolbar = view(R.id.toolbar);
    FrameLayout bottomBar = view(R.id.bottomBar);
    // The first tap must slide the toolbar up by its own height and the bottom bar down by its
    // own, moving both fully off screen; the wait lets the animations run on the advancing looper
    // clock.
    view(R.id.colorView).performClick();
    Idle.until(() -> toolbar.getTranslationY() == -toolbar.getHeight()
        && bottomBar.getTranslationY() == bottomBar.getHeight());
    // A height of 0 would make the hidden check pass with no movement at all, so a real height is
    // asserted.
    assertTrue(toolbar.getHeight() > 0);
    view(R.id.colorView).performClick();
    Idle.until(() -> toolbar.getTranslationY() == 0 && bottomBar.getTranslationY() == 0);

    // The toolbar's navigation button is found by type among its children; clicking it must finish
    // the activity.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    assertTrue(activity.isFinishing());
  }

  @Test
  public void saveWritesThePictureWhenAllowedAndToastsWhenNot() throws Exception {
    open("Teal", 0xFF008080);
    menu(R.id.save);
    // The toast may arrive only after work off the main thread, so the test waits for it.
    Idle.until(() -> ShadowToast.getLatestToast() != null);
    assertEquals(app().getString(R.string.no_write_permission), ShadowToast.getTextOfLatestToast());

    shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The expected file is the colour's name plus .jpg in the public Pictures folder: Teal gives
    // Teal.jpg.
    File file = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), "Teal.jpg");
    menu(R.id.save);
    // The count is 2, the denied toast plus this one; waiting for a non-null toast would pass at
    // once, since one already exists.
    Idle.until(() -> ShadowToast.shownToastCount() == 2);
    assertTrue(file.length() > 0);
    assertEquals(app().getString(R.string.already_saved_to, file.getAbsolutePath()),
        ShadowToast.getTextOfLatestToast());
    // The first broadcast the app sends must be the media scan for exactly the saved file, so that
    // galleries see it.
    Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(Uri.fromFile(file), scan.getData());
  }

  @Test
  public void setsTheWallpaperOnTheChosenScreens() throws Exception {
    open("Teal", 0xFF008080);
    WallpaperManager manager = WallpaperManager.getInstance(activity);
    // Row i of the dialog maps to flags[i]: 0 home only, 1 lock only, 2 both.
    int[] flags = { WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
        WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK };
    for (int option = 0; option < 3; option++) {
      // A screen counts as set when its bitmap object changed, so each round compares against its
      // own starting bitmaps; for option 1, FLAG_LOCK & FLAG_SYSTEM is 0, so the home bitmap must
      // stay the same object.
      Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
      Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
      menu(R.id.set_paper);
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      // Position and id are both the option index, as a tap on that row would report them.
      dialog.getListView().performItemClick(null, option, option);
      // The dialog closing is taken as the sign that the choice has been applied.
      Idle.until(() -> !dialog.isShowing());
      assertEquals((flags[option] & WallpaperManager.FLAG_SYSTEM) != 0,
          shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
      assertEquals((flags[option] & WallpaperManager.FLAG_LOCK) != 0,
          shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != lock);
    }
  }

  @Test
  public void shareSendsTheWrittenPictureThroughTheFileProvider() throws Exception {
    open("Sunset", 0xFFFF5F6D, 0xFFFFC371);
    menu(R.id.share);
    Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // The provider's authority is the package name plus .fileprovider, and its images/ path maps
    // to images/ under the app's files directory, which the next assertion checks.
    assertEquals(Uri.parse("content://com.torritor.colorw.fileprovider/images/Sunset.jpg"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(new File(app().getFilesDir(), "images/Sunset.jpg").length() > 0);
  }

  /**
   * idle() lets the dialog show before it is fetched as the latest one.
   */
  private AlertDialog custom() {
    view(R.id.btnCustom).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  @Test
  public void customSolidDialogChecksItsFieldsAndShowsTheNewColour() {
    open("Teal", 0xFF008080);
    AlertDialog dialog = custom();
    TextInputEditText name = dialog.findViewById(R.id.nameEditText);
    TextInputEditText color = dialog.findViewById(R.id.colorEditText);
    // The colour field starts with the current colour in #AARRGGBB form: 0xFF008080 gives
    // #FF008080.
    assertEquals("#FF008080", color.getText().toString());

    // With the name empty, OK keeps the dialog open and sets an error on the name field.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(dialog.isShowing());
    assertNotNull(name.getError());

    name.setText("Lime");
    // Text that does not parse as a colour puts color_code_error on the surrounding
    // TextInputLayout, not on the field itself.
    color.setText("lime green");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(dialog.isShowing());
    assertEquals(app().getString(R.string.color_code_error),
        ((TextInputLayout) dialog.findViewById(R.id.colorInputLayout)).getError());

    // #00FF00 has no alpha digits and is read as opaque, so the shown colour is 0xFF00FF00.
    color.setText("#00FF00");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertFalse(dialog.isShowing());
    assertEquals("Lime", ((TextView) view(R.id.nameView)).getText().toString());
    assertEquals(0xFF00FF00,
        ((ColorDrawable) ((ImageView) view(R.id.colorView)).getDrawable()).getColor());
  }

  @Test
  public void customGradientDialogUsesTheCheckedOrientationOrTopToBottom() {
    open("Sunset", 0xFFFF5F6D, 0xFFFFC371);
    AlertDialog dialog = custom();
    // The end colour field is filled from the gradient's last stop, 0xFFFFC371.
    assertEquals("#FFFFC371",
        ((TextInputEditText) dialog.findViewById(R.id.endColorEditText)).getText().toString());
    ((TextInputEditText) dialog.findViewById(R.id.nameEditText)).setText("Sideways");
    ((ChipGroup) dialog.findViewById(R.id.orientationGroup)).check(R.id.LRChip);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertFalse(dialog.isShowing());
    GradientDrawable gradient = (GradientDrawable) ((ImageView) view(R.id.colorView)).getDrawable();
    assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.getOrientation());
    assertEquals("Sideways", ((TextView) view(R.id.nameView)).getText().toString());

    // The second dialog gets only a name, and the result must be TOP_BOTTOM, so the earlier LRChip
    // choice does not carry over.
    dialog = custom();
    ((TextInputEditText) dialog.findViewById(R.id.nameEditText)).setText("Down");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    gradient = (GradientDrawable) ((ImageView) view(R.id.colorView)).getDrawable();
    assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, gradient.getOrientation());
  }
}
