/*
 * Hosts the palette screen: it sets the action bar title and up arrow, and adds a PaletteFragment
 * on first creation.
 */
package com.torritor.colorw.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.torritor.colorw.R;

public final class PaletteActivity extends androidx.appcompat.app.AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_palette);

    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getString(R.string.title_palette));
    }

    androidx.appcompat.app.ActionBar homeActionBar = getSupportActionBar();
    if (homeActionBar != null) {
      homeActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // On recreation the fragment manager restores the earlier fragment, so adding one only when
    // there is no saved state avoids a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_layout, new PaletteFragment())
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item != null && item.getItemId() == android.R.id.home) {
      // The up arrow closes the activity, and the item is still passed on to the superclass.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
