/*
 * Shared RxJava error consumer that prints each received Throwable's stack trace.
 */
package com.torritor.colorw.ui;

final class StackTracePrinter implements io.reactivex.functions.Consumer<Throwable> {
   public final void accept(Throwable it) {
      it.printStackTrace();
   }

   static {
      StackTracePrinter printer = new StackTracePrinter();
      INSTANCE = printer;
   }

   public static final StackTracePrinter INSTANCE;
}
