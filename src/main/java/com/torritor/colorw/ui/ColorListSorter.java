/*
 * Sorts a list of solid colors by name and works as an RxJava map step through the shared
 * INSTANCE. It copies the input first, so the original list stays unchanged.
 */
package com.torritor.colorw.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ColorListSorter implements io.reactivex.functions.Function {
   public Object apply(Object value) {
      return this.sortColors((List)value);
   }

   public final List sortColors(List unsortedList) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(unsortedList, "unsortedList");
      // Sorting this ArrayList copy leaves the caller's list untouched. Because sortWith is a
      // stable sort, entries with equal names keep their input order.
      Collection copy = (Collection)(new ArrayList());
      Collection source = unsortedList;
      copy.addAll(source);
      source = (Collection)((List)copy);
      Collection sorted = source;
      kotlin.collections.CollectionsKt.sortWith((List)sorted, new ColorKeyComparator());
      return (List)sorted;
   }

   static {
      ColorListSorter sorter = new ColorListSorter();
      INSTANCE = sorter;
   }

   public static final ColorListSorter INSTANCE;
}
