/*
 * Gradient swatch that keeps an id, a display name and the gradient's color stops, and renders
 * them as a rounded, fully opaque top-to-bottom GradientDrawable.
 */
package com.torritor.colorw.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class GradientColor implements ColorSwatch {
  private final String colorId;
  private final String colorName;
  private final int[] colors;

  private GradientDrawable.Orientation orientation;
  private int alpha;

  public GradientColor(String id, String name, int[] colors) {
    this.colorId = id;
    this.colorName = name;
    this.colors = colors;

    this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    this.alpha = 0xFF;
  }

  public String getColorName() {
    return colorName;
  }

  @Override
  public Drawable getDrawable() {
    // Each call builds a fresh drawable; the first color is drawn at the top and the last at the
    // bottom, with 24-pixel corners.
    GradientDrawable drawable = new GradientDrawable(orientation, colors);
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
    // Returns the array given to the constructor itself, so writes to it also change later
    // drawables.
    return colors;
  }
}
