/*
 * Callback for a tapped swatch, given the item and the tapped view.
 */
package com.torritor.colorw.ui;

import android.view.View;

import com.torritor.colorw.model.ColorSwatch;

public interface ColorClickListener {
  void onColorClick(ColorSwatch item, View v);
}
