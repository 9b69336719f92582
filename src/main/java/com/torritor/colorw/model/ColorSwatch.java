/*
 * A named color entry that exposes its color values and a drawable.
 */
package com.torritor.colorw.model;

public interface ColorSwatch extends DrawableSource {
  String getName();

  int[] getColors();
}
