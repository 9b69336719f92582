/*
 * Anything that can render itself as an Android Drawable, such as a color swatch.
 */
package com.torritor.colorw.model;

import android.graphics.drawable.Drawable;

public interface DrawableSource {
  Drawable getDrawable();
}
