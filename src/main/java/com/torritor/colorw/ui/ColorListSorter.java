package com.torritor.colorw.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

final class ColorListSorter<T, R> implements a.a.d.e {
   public Object a(Object value) {
      return this.sortColors((List)value);
   }

   /**
    * The sorting works on a new list, so the caller's list keeps its order. The result is ordered
    * with ColorKeyComparator.
    */
   public final List sortColors(List unsortedList) {
      b.d.b.d.b(unsortedList, "unsortedList");
      Collection copy = (Collection)(new ArrayList());
      Collection source = unsortedList;
      copy.addAll(source);
      source = (Collection)((List)copy);
      Collection sorted = source;
      b.a.g.a((List)sorted, (Comparator)(new ColorKeyComparator()));
      return (List)sorted;
   }

   static {
      // This sorter keeps no state, so a single shared instance is used.
      ColorListSorter sorter = new ColorListSorter();
      INSTANCE = sorter;
   }

   public static final ColorListSorter INSTANCE;
}
