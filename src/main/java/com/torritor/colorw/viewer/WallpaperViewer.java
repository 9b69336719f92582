package com.torritor.colorw.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.f.a.n;

import b.d.b.d;

import com.torritor.colorw.R;

public final class WallpaperViewer extends AppCompatActivity {
   public static final Companion Companion = new Companion((b.d.b.b_2)null);

   protected void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before content is added, so this has to stay ahead of
      // super.onCreate and setContentView.
      this.getWindow().requestFeature(13);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.wallpaper_viewer);
      this.getWindow().addFlags(67108864);
      // After a recreation the fragment manager restores the existing fragment, so a second one is
      // only avoided by adding it on first creation alone.
      if(savedInstanceState == null) {
         String name = this.getIntent().getStringExtra("name");
         d.a(name, "intent.getStringExtra(\"name\")");
         int[] colors = this.getIntent().getIntArrayExtra("colors");
         d.a(colors, "intent.getIntArrayExtra(\"colors\")");
         androidx.f.a.c fragment = (androidx.f.a.c)ColorViewerFragment.Companion.newInstance(name, colors);
         n transaction = this.j().a();
         transaction.a(R.id.fragment_layout, fragment).c();
      }

   }

   public static final class Companion {
      /**
       * The "name" and "colors" keys here must match the ones onCreate reads.
       */
      public final Intent createIntent(Context context, String name, int[] colors) {
         d.b(context, "context");
         d.b(name, "name");
         d.b(colors, "colors");
         Intent intent = new Intent(context, WallpaperViewer.class);
         intent.putExtra("name", name);
         intent.putExtra("colors", colors);
         return intent;
      }

      private Companion() {
      }

      public Companion(b.d.b.b_2 constructorMarker) {
         this();
      }
   }
}
