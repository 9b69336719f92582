/*
 * Shared base for screens that show color swatches in a RecyclerView. Subclasses pick the item
 * layout and the layout manager, onViewCreated wires the adapter, and setColors then replaces the
 * list. Tapping an item opens WallpaperViewer with its name and colors. Views are looked up
 * through a per-view cache, which onDestroyView clears.
 */
package com.torritor.colorw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torritor.colorw.R;
import com.torritor.colorw.common.BaseFragment;
import com.torritor.colorw.model.ColorSwatch;
import com.torritor.colorw.viewer.WallpaperViewer;

import java.util.HashMap;
import java.util.List;

public abstract class ColorListFragment extends BaseFragment implements ScrollToTop {

  private final ColorClickListener clickListener = new ColorClickListener() {
    @Override
    public void onColorClick(ColorSwatch item, View v) {
      // The intent carries only the swatch's name and color values, not its drawable.
      Intent intent = WallpaperViewer.Companion.createIntent(getContext(), item.getName(), item.getColors());
      getContext().startActivity(intent);
    }
  };

  private ColorAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_color_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //Setup RecyclerView
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(createLayoutManager());

    // The adapter exists only from this point on, so setColors must not run before onViewCreated.
    adapter = new ColorAdapter(getItemLayoutId(), clickListener);
    recyclerView.setAdapter(adapter);
  }

  public abstract int getItemLayoutId();

  public abstract RecyclerView.LayoutManager createLayoutManager();

  public final void setColors(List<? extends ColorSwatch> colors) {
    adapter.setItems(colors);
    // notifyDataSetChanged redraws every row; no per-item difference is computed.
    adapter.notifyDataSetChanged();
  }

  @Override public void scrollToTop() {
    ((RecyclerView) findCachedViewById(R.id.recyclerView)).scrollToPosition(0);
  }

  private HashMap viewCache;

  @Override
  public void clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    // An id never looked up, or one cached as null, falls through to a fresh findViewById.
    View result = (View) viewCache.get(id);
    if (result == null) {
      View view = getView();
      if (view == null) {
        // When there is no view yet, or it has already been destroyed, return null without caching
        // anything.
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
    // Clearing drops views from the destroyed hierarchy, so a recreated view is looked up afresh.
    clearFindViewByIdCache();
  }
}
