/*
 * Color extraction screen: the user picks an image, which is shown and analyzed, and its main
 * colors become tappable swatches. The button first asks for read-storage permission and, if it is
 * granted, opens a system image chooser. The result reaches onActivityResult, where Glide loads
 * the image into the ImageView and hands the bitmap to extractPalette. That method runs Palette's
 * asynchronous analysis, keeps up to six named swatches as SolidColor items, picks a grid width
 * and refills the adapter.
 */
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

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.button.MaterialButton;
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

  /**
   * Created in onCreate, so it exists before any button click asks for the permission.
   */
  private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_palette, container, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed pick leaves the screen as it was.
    if (Activity.RESULT_OK != resultCode) {
      return;
    }
    // Only the request started by pickImage is handled here.
    if (requestCode == IMAGE_REQUEST) {
      ImageView imageView = (ImageView) findCachedViewById(R.id.imageView);
      imageView.setVisibility(View.VISIBLE);

      RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
      recyclerView.setVisibility(View.VISIBLE);

      // asBitmap makes Glide decode to a Bitmap, which the listener needs for palette extraction.
      GlideApp.with(this)
          .asBitmap()
          .load(data != null ? data.getData() : null)
          .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                             com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
              // Extraction starts as soon as the bitmap is decoded; returning false still lets
              // Glide put the bitmap into the ImageView.
              extractPalette(resource);
              return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                             boolean isFirstResource) {
              // Returning false leaves failure handling to Glide, and no swatches are produced.
              return false;
            }
          })
          .into((ImageView) findCachedViewById(R.id.imageView));

      MaterialButton pickButton = (MaterialButton) findCachedViewById(R.id.pickButton);
      // Once an image is shown, the pick button and tip are hidden, and tapping the image itself
      // picks again.
      pickButton.setVisibility(View.GONE);

      TextView paletteTipView = (TextView) findCachedViewById(R.id.paletteTipView);
      paletteTipView.setVisibility(View.GONE);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    MaterialButton pickButton = (MaterialButton) findCachedViewById(R.id.pickButton);
    pickButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        // Each click starts a new permission request, whose subscription is registered in the
        // composite from getDisposables.
        io.reactivex.disposables.Disposable disposable = rxPermissions
            .request(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE })
            .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
              @Override
              public final void accept(Boolean granted) {
                // granted is true only when READ_EXTERNAL_STORAGE was granted; otherwise a short
                // toast shows the no_read_permission message.
                if (granted) {
                  pickImage();
                } else {
                  Toast.makeText(getContext(), R.string.no_read_permission, Toast.LENGTH_SHORT).show();
                }
              }
            });
        disposables.add(disposable);
      }
    });

    ImageView imageView = (ImageView) findCachedViewById(R.id.imageView);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Opens the picker directly, without the permission request that the button makes.
        pickImage();
      }
    });

    // Created here and filled later by extractPalette, so it is ready before any image result
    // arrives.
    adapter = new ColorAdapter(R.layout.view_palette_item, new ColorClickListener() {
      @Override public void onColorClick(ColorSwatch item, View v) {
        // As in the gradient list, the swatch's name and color list go to WallpaperViewer.
        Intent intent = WallpaperViewer.Companion.createIntent(getContext(), item.getName(), item.getColors());
        getContext().startActivity(intent);
      }
    });
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
    recyclerView.setAdapter(adapter);
  }

  private void extractPalette(Bitmap bitmap) {
    // A null bitmap yields no swatches and leaves the list unchanged.
    if (bitmap != null) {
      androidx.palette.graphics.Palette.from(bitmap)
          .generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
            @Override
            public final void onGenerated(androidx.palette.graphics.Palette palette) {
              if (palette != null) {
                androidx.palette.graphics.Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                androidx.palette.graphics.Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                androidx.palette.graphics.Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();

                androidx.palette.graphics.Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                androidx.palette.graphics.Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
                androidx.palette.graphics.Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();

                List<kotlin.Pair<String, androidx.palette.graphics.Palette.Swatch>> swatches = new ArrayList<>
                    ();

                // The order of these calls sets the display order, vibrant variants first and then
                // muted; missing swatches are skipped, so an image with only Vibrant and DarkMuted
                // gives two items.
                addSwatch("Vibrant", vibrantSwatch, swatches);
                addSwatch("LightVibrant", lightVibrantSwatch, swatches);
                addSwatch("DarkVibrant", darkVibrantSwatch, swatches);

                addSwatch("Muted", mutedSwatch, swatches);
                addSwatch("LightMuted", lightMutedSwatch, swatches);
                addSwatch("DarkMuted", darkMutedSwatch, swatches);

                List<ColorSwatch> colors = toColors(swatches);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
                // With at most six swatches: five or fewer get one column each (3 swatches give 3
                // columns, none still one), while six wrap into rows of four (4 + 2).
                recyclerView.setLayoutManager(
                    colors.size() <= 5
                        ? new GridLayoutManager(getContext(), Math.max(1, colors.size()))
                        : new GridLayoutManager(getContext(), 4)
                );

                adapter.setItems(colors);
                // notifyDataSetChanged redraws the whole list with the new swatches.
                adapter.notifyDataSetChanged();
              }
            }
          });
    }
  }

  private void addSwatch(String name, androidx.palette.graphics.Palette.Swatch swatch,
                         List<kotlin.Pair<String, androidx.palette.graphics.Palette.Swatch>> results) {
    if (swatch != null) {
      results.add(new kotlin.Pair<>(name, swatch));
    }
  }

  private List<ColorSwatch> toColors(List<kotlin.Pair<String, androidx.palette.graphics.Palette.Swatch>> swatches) {
    List<ColorSwatch> result = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(swatches, 10));
    for (kotlin.Pair<String, androidx.palette.graphics.Palette.Swatch> swatch : swatches) {
      // The target name serves as both id and display name, for example "Vibrant", and getRgb
      // supplies the color.
      result.add(new SolidColor(swatch.getFirst(), swatch.getFirst(), swatch.getSecond().getRgb()));
    }
    return result;
  }

  private void pickImage() {
    Intent intent = new Intent()
        .setAction(Intent.ACTION_GET_CONTENT)
        .setType("image/*");
    intent = Intent.createChooser(intent, getString(R.string.pick_picture));
    // The result comes back to onActivityResult under IMAGE_REQUEST.
    startActivityForResult(intent, IMAGE_REQUEST);
  }

  private ColorAdapter adapter;

  /**
   * Request code that ties pickImage to onActivityResult; it only has to match between the two.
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
    // Views are cached by id after the first lookup, and a null result is looked up again next
    // time.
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
    // Clearing after the view is destroyed keeps stale views from an earlier hierarchy out of
    // later lookups.
    clearFindViewByIdCache();
  }
}
