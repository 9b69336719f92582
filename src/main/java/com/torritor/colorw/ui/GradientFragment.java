/*
 * Gradient list screen shown as a three-column grid, with items loaded from the gradients.json
 * asset. After the base class sets up the list, a one-shot Rx pipeline reads and parses the asset,
 * turns each entry's color strings into ints, sorts the swatches by name and passes them to
 * setColors. Any failure goes to ErrorLogger and leaves the list empty.
 */
package com.torritor.colorw.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritor.colorw.R;
import com.torritor.colorw.model.ColorItem;
import com.torritor.colorw.model.GradientColor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class GradientFragment extends ColorListFragment {

  private HashMap viewCache;

  @Override
  public int getItemLayoutId() {
    return R.layout.view_gradient_item;
  }

  @Override
  public RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), 3);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
    // The single value 0 only triggers the pipeline. Loading and sorting run on an I/O thread
    // through subscribeOn, and observeOn delivers the list on the main thread, where setColors
    // touches the adapter.
    io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just(Integer.valueOf(0))
        .map(new io.reactivex.functions.Function<Integer, List>() {
          @Override
          public List apply(Integer it) throws IOException {
            InputStream input = getActivity().getAssets().open("gradients.json");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();

            String json = new String(buffer, kotlin.text.Charsets.UTF_8);

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Gson maps the top-level JSON array to ColorItem objects.
            ColorItem[] colorObjects = gson.fromJson(json, ColorItem[].class);

            List<GradientColor> resultList = new ArrayList<>(colorObjects.length);
            for (ColorItem vo : colorObjects) {
              // indexOf matches by equals, so the id is the entry's position unless an equal entry
              // comes earlier.
              String id = "Gradient#" + kotlin.collections.ArraysKt.indexOf(colorObjects, vo);
              String name = vo.getName();

              Iterable<String> colorStrings = vo.getColorStr();
              // The capacity is the size of colorStrings when it is a Collection, otherwise 10.
              Collection<Integer> colorValues = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(colorStrings, 10));
              for (String cStr : colorStrings) {
                // Color.parseColor takes forms such as "#RRGGBB"; a string it cannot parse throws,
                // which ends the pipeline in ErrorLogger.
                colorValues.add(Color.parseColor(cStr));
              }
              int[] colors = kotlin.collections.CollectionsKt.toIntArray(colorValues);

              GradientColor gradientColor = new GradientColor(id, name, colors);
              resultList.add(gradientColor);
            }

            return resultList;
          }
        })
        .map(NameSorter.INSTANCE)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<List<GradientColor>>() {
          @Override
          public final void accept(List<GradientColor> colors) {
            setColors(colors);
          }
        }, ErrorLogger.INSTANCE);
    // Registers the subscription in the composite from getDisposables, alongside the fragment's
    // other subscriptions.
    disposables.add(disposable);
  }

  @Override
  public void clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public View findCachedViewById(int id) {
    // Because this overrides the parent's lookup, the base class's own calls in onViewCreated and
    // scrollToTop also use this map.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View result = (View) viewCache.get(id);
    if (result == null) {
      View view = getView();
      if (view == null) {
        return null;
      } else {
        result = view.findViewById(id);
        viewCache.put(id, result);
      }
    }
    return result;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearFindViewByIdCache();
  }
}
