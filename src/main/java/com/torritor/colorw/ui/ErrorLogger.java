package com.torritor.colorw.ui;

/**
 * Error handler for the gradient load that only prints the stack trace.
 */
final class ErrorLogger<T> implements a.a.d.d<Throwable> {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public final void a(Throwable throwable) {
    throwable.printStackTrace();
  }
}
