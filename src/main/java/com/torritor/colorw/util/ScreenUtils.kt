/*
 * Looks up the status bar height by its resource name on every call; an id of 0 means the system
 * has no such dimension.
 */
package com.torritor.colorw.util

import android.content.Context

object ScreenUtils {
  /**
   * The status bar's height in pixels from the system's status_bar_height dimension, 0 where the
   * system has none.
   */
  fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
  }
}
