package com.torritor.colorw.util

import android.content.Context
import com.torritor.colorw.R

object ShareHelper {
  /**
   * The text "Share app" sends: the app's name and its store link, the one rating opens.
   */
  fun getShareText(context: Context): String =
          context.getString(R.string.app_name) + " market://details?id=" + context.packageName
}
