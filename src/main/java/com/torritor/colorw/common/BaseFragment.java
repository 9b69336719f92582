package com.torritor.colorw.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments. The loads that subclasses start in onViewCreated are kept in
 * getDisposables() and cleared with the view. Subclasses reach the Fragment members under the
 * short names they call: the lifecycle ones are called from the real callbacks, the others
 * return the real ones.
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    f(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    a(view, savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    a(requestCode, resultCode, data);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    x();
  }

  public void f(Bundle savedInstanceState) {
  }

  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void a(View view, Bundle savedInstanceState) {
  }

  public void a(int requestCode, int resultCode, Intent data) {
  }

  public void x() {
    disposables.clear();
  }

  public final Context e() {
    return getContext();
  }

  public final FragmentActivity h() {
    return getActivity();
  }

  public final FragmentActivity i() {
    return requireActivity();
  }

  public final Resources j() {
    return getResources();
  }

  public final View s() {
    return getView();
  }

  public final Bundle c() {
    return getArguments();
  }

  public final LayoutInflater r() {
    return getLayoutInflater();
  }

  public final String a(int resId) {
    return getString(resId);
  }

  public final void a(Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
  }

  public final void b(Bundle args) {
    setArguments(args);
  }
}
