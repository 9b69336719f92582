/*
 * Shows input errors on Material text fields; @JvmStatic lets Java callers write
 * ViewFeedback.flagError(field) without going through INSTANCE.
 */
package com.torritor.colorw.util

import com.google.android.material.textfield.TextInputEditText
import com.torritor.colorw.R

object ViewFeedback {
  /**
   * Marks a field that must be filled in: it shows an error and takes the focus.
   */
  @JvmStatic
  fun flagError(editText: TextInputEditText) {
    editText.error = editText.context.getString(R.string.field_required)
    editText.requestFocus()
  }
}
