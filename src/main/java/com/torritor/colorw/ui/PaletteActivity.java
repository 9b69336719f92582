package com.torritor.colorw.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.torritor.colorw.R;

public final class PaletteActivity extends androidx.appcompat.app.c {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_palette);

    androidx.appcompat.app.a_2 actionBar = a();
    if (actionBar != null) {
      actionBar.a(getString(R.string.title_palette));
    }

    androidx.appcompat.app.a_2 homeActionBar = a();
    if (homeActionBar != null) {
      homeActionBar.a(true);
    }

    // Skipped when restoring saved state, so PaletteFragment is added only on a fresh start.
    if (savedInstanceState == null) {
      j().a()
          .a(R.id.fragment_layout, new PaletteFragment())
          .c();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button closes the screen, and the item still goes on to the superclass handler.
    if (item != null && item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
