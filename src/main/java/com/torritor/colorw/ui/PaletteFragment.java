package com.torritor.colorw.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f.a.h;
import com.bumptech.glide.load.b.p;
import com.google.android.material.button.MaterialButton;
import com.torritor.colorw.AppRes.IdRes;
import com.torritor.colorw.R;
import com.torritor.colorw.common.BaseFragment;
import com.torritor.colorw.common.GlideApp;
import com.torritor.colorw.model.ColorSwatch;
import com.torritor.colorw.model.SolidColor;
import com.torritor.colorw.viewer.WallpaperViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *介绍：颜色提取页面
 */
public final class PaletteFragment extends BaseFragment {

  private com.a.a.b_2 rxPermissions;

  @Override
  public void f(Bundle savedInstanceState) {
    super.f(savedInstanceState);

    // Created before any view exists, so it is ready by the time the pick button can be tapped.
    rxPermissions = new com.a.a.b_2(this);
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_palette, container, false);
  }

  @Override
  public void a(int requestCode, int resultCode, Intent data) {
    super.a(requestCode, resultCode, data);
    // A cancelled or otherwise non-OK pick leaves the screen unchanged.
    if (Activity.RESULT_OK != resultCode) {
      return;
    }
    // Only the image-pick request is handled, and other request codes are ignored.
    if (requestCode == IMAGE_REQUEST) {
      ImageView imageView = (ImageView) findCachedViewById(IdRes.imageView);
      // Shows the image and list and hides the pick prompt. From then on, tapping the image opens
      // the picker again.
      imageView.setVisibility(View.VISIBLE);

      RecyclerView recyclerView = (RecyclerView) findCachedViewById(IdRes.recyclerView);
      recyclerView.setVisibility(View.VISIBLE);

      GlideApp.with(this)
          .h()
          .b(data != null ? data.getData() : null)
          .b(new com.bumptech.glide.f.d<Bitmap>() {
            @Override
            public boolean a(Bitmap resource, Object model, h<Bitmap> target,
                             com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
              // Palette extraction starts only from the loaded bitmap.
              extractPalette(resource);
              return false;
            }

            @Override
            public boolean a(p e, Object model, h<Bitmap> target,
                             boolean isFirstResource) {
              return false;
            }
          })
          .a((ImageView) findCachedViewById(IdRes.imageView));

      MaterialButton pickButton = (MaterialButton) findCachedViewById(IdRes.pickButton);
      pickButton.setVisibility(View.GONE);

      TextView paletteTipView = (TextView) findCachedViewById(IdRes.paletteTipView);
      paletteTipView.setVisibility(View.GONE);
    }
  }

  @Override public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);

    MaterialButton pickButton = (MaterialButton) findCachedViewById(IdRes.pickButton);
    pickButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        a.a.b.a_2 disposables = getDisposables();
        // Read-storage permission is requested before the picker opens. A denial shows a short
        // toast and opens nothing.
        a.a.b.b_2 disposable = rxPermissions
            .b(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE })
            .a(new a.a.d.d<Boolean>() {
              @Override
              public final void a(Boolean granted) {
                if (granted) {
                  pickImage();
                } else {
                  Toast.makeText(e(), R.string.no_read_permission, Toast.LENGTH_SHORT).show();
                }
              }
            });
        a.a.h.a_2.a(disposables, disposable);
      }
    });

    ImageView imageView = (ImageView) findCachedViewById(IdRes.imageView);
    // Opens the picker directly without asking for permission again, since this view becomes
    // visible only after a successful pick.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        pickImage();
      }
    });

    // Palette colors open the viewer the same way the color lists do.
    adapter = new ColorAdapter(R.layout.view_palette_item, new ColorClickListener() {
      @Override public void onColorClick(ColorSwatch item, View v) {
        Intent intent = WallpaperViewer.Companion.createIntent(e(), item.getName(), item.getColors());
        e().startActivity(intent);
      }
    });
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(IdRes.recyclerView);
    recyclerView.setAdapter(adapter);
  }

  private void extractPalette(Bitmap bitmap) {
    // A null bitmap or palette skips the update, and the list keeps its previous items.
    if (bitmap != null) {
      androidx.j.a.b_2.a(bitmap)
          .a(new androidx.j.a.b_2.c() {
            @Override
            public final void a(androidx.j.a.b_2 palette) {
              if (palette != null) {
                androidx.j.a.b_2.d vibrantSwatch = palette.a();
                androidx.j.a.b_2.d lightVibrantSwatch = palette.b();
                androidx.j.a.b_2.d darkVibrantSwatch = palette.c();

                androidx.j.a.b_2.d mutedSwatch = palette.d();
                androidx.j.a.b_2.d lightMutedSwatch = palette.e();
                androidx.j.a.b_2.d darkMutedSwatch = palette.f();

                List<b.b_2<String, androidx.j.a.b_2.d>> swatches = new ArrayList<>
                    ();

                // The order here is the display order. addSwatch skips missing swatches, so the
                // list holds 0 to 6 entries.
                addSwatch("Vibrant", vibrantSwatch, swatches);
                addSwatch("LightVibrant", lightVibrantSwatch, swatches);
                addSwatch("DarkVibrant", darkVibrantSwatch, swatches);

                addSwatch("Muted", mutedSwatch, swatches);
                addSwatch("LightMuted", lightMutedSwatch, swatches);
                addSwatch("DarkMuted", darkMutedSwatch, swatches);

                List<ColorSwatch> colors = toColors(swatches);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(IdRes.recyclerView);
                // With at most six swatches: five or fewer get one column each (3 swatches give 3
                // columns), while six wrap into rows of four (4 + 2).
                recyclerView.setLayoutManager(
                    colors.size() <= 5
                        ? new GridLayoutManager(e(), colors.size())
                        : new GridLayoutManager(e(), 4)
                );

                adapter.setItems(colors);
                adapter.c();
              }
            }
          });
    }
  }

  /**
   * Null swatches are dropped, so every entry handed on has a swatch.
   */
  private void addSwatch(String name, androidx.j.a.b_2.d swatch,
                         List<b.b_2<String, androidx.j.a.b_2.d>> results) {
    if (swatch != null) {
      results.add(new b.b_2<>(name, swatch));
    }
  }

  private List<ColorSwatch> toColors(List<b.b_2<String, androidx.j.a.b_2.d>> swatches) {
    List<ColorSwatch> result = new ArrayList<>(b.a.g.a(swatches, 10));
    for (b.b_2<String, androidx.j.a.b_2.d> swatch : swatches) {
      // The same label value is passed as both id and name.
      result.add(new SolidColor(swatch.a(), swatch.a(), swatch.b().a()));
    }
    return result;
  }

  /**
   * Opens a chooser for any image type, and the result comes back under IMAGE_REQUEST.
   */
  private void pickImage() {
    Intent intent = new Intent()
        .setAction(Intent.ACTION_GET_CONTENT)
        .setType("image/*");
    intent = Intent.createChooser(intent, a(R.string.pick_picture));
    a(intent, IMAGE_REQUEST);
  }

  private ColorAdapter adapter;

  /**
   * Matched in the result callback, so it must stay distinct from any other request code this
   * fragment uses.
   */
  private static final int IMAGE_REQUEST = 17;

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
    View result = (View) viewCache.get(id);
    if (result == null) {
      View view = s();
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
  public void x() {
    super.x();
    clearFindViewByIdCache();
  }
}
