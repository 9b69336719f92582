/*
 * Shows a list of ColorSwatch items as inflated rows, each with a name and an image. Taps on any
 * row go to the optional callback with the swatch behind that row.
 */
package com.torritor.colorw.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritor.colorw.R
import com.torritor.colorw.model.ColorSwatch

class ColorAdapter(private val layoutId: Int, private val callback: ColorClickListener?)
  : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>()
{
  /**
   * Assigning a new list calls no notify method, so visible rows change only once the adapter is
   * told of the change.
   */
  var items: List<ColorSwatch> = ArrayList()

  /**
   * One listener is shared by all rows. It reads the tapped swatch back from the tag set in
   * onBindViewHolder and does nothing when callback is null.
   */
  private val clickListener = View.OnClickListener { view ->
    callback?.onColorClick(view.tag as ColorSwatch, view)
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
    // The layout behind layoutId needs views with ids nameView and colorView, or building the
    // holder throws.
    return ColorViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false))
  }

  override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
    val c = items[position]
    holder.nameView.text = c.name
    holder.colorView.setImageDrawable(c.drawable)
    holder.view.apply {
      // The tag has to be the current swatch, because the shared listener casts it back to
      // ColorSwatch on every tap.
      tag = c
      setOnClickListener(clickListener)
    }
  }

  inner class ColorViewHolder(val view: View): RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.nameView)
    val colorView: ImageView = view.findViewById(R.id.colorView)
  }
}
