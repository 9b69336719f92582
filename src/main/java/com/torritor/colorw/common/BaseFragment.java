/*
 * Gives fragments one disposables container tied to the view's lifetime and a view lookup that
 * searches the current view on every call, returning null while no view exists.
 */
package com.torritor.colorw.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments. The loads that subclasses start in onViewCreated are kept in
 * getDisposables() and cleared with the view.
 */
public abstract class BaseFragment extends Fragment {
  private final CompositeDisposable disposables = new CompositeDisposable();

  public CompositeDisposable getDisposables() {
    return disposables;
  }

  public View findCachedViewById(int id) {
    View view = getView();
    return view == null ? null : view.findViewById(id);
  }

  public void clearFindViewByIdCache() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clear() rather than dispose() leaves the container usable, so loads started when the view is
    // created again are kept and not disposed at once.
    disposables.clear();
  }
}
