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
      b.d.b.d.b(view, "view");
      super.onViewCreated(view, savedInstanceState);
      a.a.b.a_2 disposables = this.getDisposables();
      // Loads the solid colors from the assets off the main thread, sorts them and shows them
      a.a.b.b_2 flowable = a.a.b_2.a(0).a((a.a.d.e)(new a.a.d.e() {
         public Object a(Object value) throws IOException {
            return this.a((Integer)value);
         }

         public final List a(Integer it) throws IOException {
            b.d.b.d.b(it, "it");
            androidx.f.a.d activity = SolidColorFragment.this.h();
            if(activity == null) {
               b.d.b.d.a();
            }

            b.d.b.d.a(activity, "activity!!");
            InputStream inputStream = activity.getAssets().open("solids.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String jsonString = new String(buffer, b.f.a_2.a);
            ColorItem[] colorObjects = (ColorItem[])(new Gson()).fromJson(jsonString, ColorItem[].class);
            b.d.b.d.a(colorObjects, "colorObjects");
            // The list is sized to the number of parsed items, which is also the number of colors
            // added.
            Collection solidColors = (Collection)(new ArrayList(colorObjects.length));

            for(ColorItem item : colorObjects) {
               // Only the first color string of each item is used, and Color.parseColor throws
               // IllegalArgumentException for a malformed one.
               solidColors.add(new SolidColor('S' + "olid#" + b.a.a_2.a((Object[])colorObjects, item), item.getName(), Color.parseColor(((String)item.getColorStr().get(0)))));
            }

            return (List)solidColors;
         }
      })).a((a.a.d.e)ColorListSorter.INSTANCE).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).a((a.a.d.d)(new a.a.d.d<List<SolidColor>>() {
         public final void a(List<SolidColor> colors) {
            SolidColorFragment fragment = SolidColorFragment.this;
            b.d.b.d.a(colors, "colors");
            fragment.setColors(colors);
         }
      }), (a.a.d.d)StackTracePrinter.INSTANCE);
      b.d.b.d.a(flowable, "Flowable.just(0)\n       …ntStackTrace()\n        })");
      // The subscription is added to the fragment's disposables so it can be ended together with
      // them.
      a.a.h.a_2.a(disposables, flowable);
   }

   public int getItemLayoutId() {
      return R.layout.view_solid_item;
   }

   public RecyclerView.LayoutManager createLayoutManager() {
      // Items are laid out in a grid three columns wide.
      return (RecyclerView.LayoutManager)(new GridLayoutManager(this.e(), 3));
   }

   /**
    * Looked-up views are cached by id. A lookup with no root view returns null and caches nothing,
    * so a later call tries again.
    */
   public View _$_findCachedViewById(int id) {
      if(this.viewCache3 == null) {
         this.viewCache3 = new HashMap();
      }

      View view = (View)this.viewCache3.get(Integer.valueOf(id));
      if(view == null) {
         View rootView = this.s();
         if(rootView != null) {
            view = rootView.findViewById(id);
            this.viewCache3.put(Integer.valueOf(id), view);
         } else {
            view = (View)null;
         }
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if(this.viewCache3 != null) {
         this.viewCache3.clear();
      }

   }

   /**
    * The cache is cleared whenever the view is destroyed, so views from an old view hierarchy are
    * never returned after the view is recreated.
    */
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   private HashMap viewCache3;
}
