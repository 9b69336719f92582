/*
 * Orders two SolidColor objects by their color names.
 */
package com.torritor.colorw.ui;

import com.torritor.colorw.model.SolidColor;

import java.util.Comparator;

public final class ColorKeyComparator<T> implements Comparator<T> {
   public final int compare(T first, T second) {
      SolidColor firstColor = (SolidColor)first;
      // Kotlin's compareValues puts a null name before any non-null one, and two nulls compare
      // equal.
      return kotlin.comparisons.ComparisonsKt.compareValues(firstColor.getColorName(), ((SolidColor)second).getColorName());
   }
}
