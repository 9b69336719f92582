/*
 * Single-color swatch that renders its color as a rounded, fully opaque rectangle and reports it
 * as a one-element color list.
 */
package com.torritor.colorw.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class SolidColor implements ColorSwatch {
  private final String colorId;
  private final String colorName;
  private final int color;

  private int alpha;

  public SolidColor(String id, String name, int color) {
    this.colorId = id;
    this.colorName = name;
    this.color = color;

    this.alpha = 0xFF;
  }

  public String getColorName() {
    return colorName;
  }

  @Override
  public Drawable getDrawable() {
    GradientDrawable drawable = new GradientDrawable();
    // ColorStateList.valueOf wraps the color so every view state draws the same color.
    drawable.setColor(ColorStateList.valueOf(color));
    drawable.setAlpha(alpha);
    drawable.setCornerRadius(24f);
    return drawable;
  }

  @Override
  public String getName() {
    return colorName;
  }

  @Override
  public int[] getColors() {
    // A new one-element array on each call, so callers get the same shape of data as from a
    // gradient.
    return new int[] { color };
  }
}
