/*
 * Shows the solid colors as a three-column grid. When its view is created, it reads solids.json
 * from the app assets on an RxJava IO thread and turns each entry into a SolidColor. It then sorts
 * the list by name and hands it to setColors on the main thread. Any failure is printed by
 * StackTracePrinter. The subscription is added to the fragment's composite disposable. A lazily
 * built map caches views looked up by id, and onDestroyView empties it.
 */
package com.torritor.colorw.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torritor.colorw.R;
import com.torritor.colorw.model.ColorItem;
import com.torritor.colorw.model.SolidColor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class SolidColorFragment extends ColorListFragment {
   public void onViewCreated(View view, Bundle savedInstanceState) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      io.reactivex.disposables.CompositeDisposable disposables = this.getDisposables();
      // Loads the solid colors from the assets off the main thread, sorts them and shows them
      io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just(0).map(new io.reactivex.functions.Function() {
         public Object apply(Object value) throws IOException {
            return this.loadSolidColors((Integer)value);
         }

         public final List loadSolidColors(Integer it) throws IOException {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            // If the fragment has no activity when this runs, throwNpe throws, and the error
            // reaches the stack-trace printer instead of setColors.
            androidx.fragment.app.FragmentActivity activity = SolidColorFragment.this.getActivity();
            if(activity == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            InputStream inputStream = activity.getAssets().open("solids.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String jsonString = new String(buffer, kotlin.text.Charsets.UTF_8);
            // Gson expects the JSON root to be an array of ColorItem objects.
            ColorItem[] colorObjects = (ColorItem[])(new Gson()).fromJson(jsonString, ColorItem[].class);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colorObjects, "colorObjects");
            Collection solidColors = (Collection)(new ArrayList(colorObjects.length));

            for(ColorItem item : colorObjects) {
               // The id comes from indexOf, which returns the first equal element's position, so
               // the third item gets "Solid#2". An item equal to an earlier one reuses that
               // earlier index. Only the first color string is parsed, and Color.parseColor throws
               // IllegalArgumentException on text it cannot read.
               solidColors.add(new SolidColor("Solid#" + kotlin.collections.ArraysKt.indexOf(colorObjects, item), item.getName(), Color.parseColor(item.getColorStr().get(0))));
            }

            return (List)solidColors;
         }
      }).map(ColorListSorter.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<SolidColor>>() {
         // Runs on the main thread with the list already sorted by ColorListSorter.
         public final void accept(List<SolidColor> colors) {
            SolidColorFragment fragment = SolidColorFragment.this;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colors, "colors");
            fragment.setColors(colors);
         }
      }, StackTracePrinter.INSTANCE);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "Flowable.just(0)\n       …ntStackTrace()\n        })");
      // Keeping the subscription in the shared composite lets it be disposed together with the
      // fragment's other subscriptions.
      disposables.add(disposable);
   }

   public int getItemLayoutId() {
      return R.layout.view_solid_item;
   }

   public RecyclerView.LayoutManager createLayoutManager() {
      // A span count of 3 lays the items out three per row.
      return (RecyclerView.LayoutManager)(new GridLayoutManager(this.getContext(), 3));
   }

   /**
    * Builds the cache map on first use. On a miss it asks the current root view and stores the
    * result. With no root view it returns null and stores nothing.
    */
   public View _$_findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         View rootView = this.getView();
         if(rootView != null) {
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
         } else {
            view = (View)null;
         }
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public void onDestroyView() {
      super.onDestroyView();
      // Clearing here keeps views from the destroyed hierarchy from being returned once the view
      // is created again.
      this._$_clearFindViewByIdCache();
   }

   private HashMap viewCache;
}
