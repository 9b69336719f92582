/*
 * Rx mapping step that returns a name-sorted copy of a GradientColor list.
 */
package com.torritor.colorw.ui;

import com.torritor.colorw.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

final class NameSorter implements io.reactivex.functions.Function {
  public static final NameSorter INSTANCE = new NameSorter();

  @Override
  public Object apply(Object o) {
    return sortByName((List<GradientColor>) o);
  }

  public final List<GradientColor> sortByName(List<GradientColor> unsortedList) {
    List<GradientColor> sortedList = new ArrayList<>();
    // Copying first leaves the incoming list unchanged; entries with equal names keep their
    // original relative order.
    sortedList.addAll(unsortedList);
    kotlin.collections.CollectionsKt.sortWith(sortedList, new ColorNameComparator());

    return sortedList;
  }
}
