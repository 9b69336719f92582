/*
 * A replacement for RxPermissions, which the package registries here do not serve. It holds only
 * what the app calls, and asks nobody: a request gives true when the app already holds every
 * permission named, false otherwise.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
  private final Fragment fragment;

  public RxPermissions(Fragment fragment) {
    this.fragment = fragment;
  }

  public Observable<Boolean> request(final String... permissions) {
    return Observable.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        for (String permission : permissions) {
          if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
              != PackageManager.PERMISSION_GRANTED) {
            // A missing permission gives false at once, where the real library prompts and emits
            // the answer.
            return false;
          }
        }
        return true;
      }
    });
  }
}
