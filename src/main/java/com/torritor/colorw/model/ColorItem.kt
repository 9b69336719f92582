/*
 * Holds a named colour list read from JSON by Gson, with the "colors" key filling colorStr.
 */
package com.torritor.colorw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ColorItem(@SerializedName("name")
                     val name: String,
                     @SerializedName("colors")
                     val colorStr: List<String>)
