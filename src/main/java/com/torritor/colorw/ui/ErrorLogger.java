/*
 * Rx error consumer shared as a single instance; it only prints each error's stack trace.
 */
package com.torritor.colorw.ui;

final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public final void accept(Throwable throwable) {
    throwable.printStackTrace();
  }
}
