/*
 * Orders gradient swatches by name with compareValues: a null name sorts first, otherwise
 * case-sensitive String order applies, so "Zinc" comes before "azure".
 */
package com.torritor.colorw.ui;

import com.torritor.colorw.model.GradientColor;

import java.util.Comparator;

public final class ColorNameComparator implements Comparator<GradientColor> {
  @Override
  public final int compare(final GradientColor first, final GradientColor second) {
    return kotlin.comparisons.ComparisonsKt.compareValues(first.getColorName(), second.getColorName());
  }
}
