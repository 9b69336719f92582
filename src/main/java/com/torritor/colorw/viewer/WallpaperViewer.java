/*
 * Full-screen activity that shows one wallpaper through ColorViewerFragment. Callers build its
 * launch intent with Companion.createIntent, which stores a name and an int color array under the
 * "name" and "colors" extras. On first creation onCreate reads those same keys back and adds the
 * fragment to R.id.fragment_layout.
 */
package com.torritor.colorw.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import com.torritor.colorw.R;

public final class WallpaperViewer extends AppCompatActivity {
   public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);

   protected void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before content is set, so this comes ahead of
      // super.onCreate and setContentView.
      this.getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.wallpaper_viewer);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      // On recreation the fragment manager restores the fragment it already holds, so adding it
      // again would stack a second copy.
      if(savedInstanceState == null) {
         String name = this.getIntent().getStringExtra("name");
         // Both extras must be present; a null value makes this check throw.
         Intrinsics.checkExpressionValueIsNotNull(name, "intent.getStringExtra(\"name\")");
         int[] colors = this.getIntent().getIntArrayExtra("colors");
         Intrinsics.checkExpressionValueIsNotNull(colors, "intent.getIntArrayExtra(\"colors\")");
         androidx.fragment.app.Fragment fragment = ColorViewerFragment.Companion.newInstance(name, colors);
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.add(R.id.fragment_layout, fragment).commit();
      }

   }

   public static final class Companion {
      /**
       * These keys must match the ones onCreate reads, or the activity fails its null checks.
       */
      public final Intent createIntent(Context context, String name, int[] colors) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(name, "name");
         Intrinsics.checkParameterIsNotNull(colors, "colors");
         Intent intent = new Intent(context, WallpaperViewer.class);
         intent.putExtra("name", name);
         intent.putExtra("colors", colors);
         return intent;
      }

      private Companion() {
      }

      /**
       * Used only by the static Companion field; the marker argument is ignored and construction
       * goes to the private constructor.
       */
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
