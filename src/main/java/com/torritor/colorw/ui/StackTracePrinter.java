package com.torritor.colorw.ui;

final class StackTracePrinter<T> implements a.a.d.d<Throwable> {
   /**
    * This error handler keeps no state and is shared through INSTANCE. It only prints the stack
    * trace.
    */
   public final void a(Throwable it) {
      it.printStackTrace();
   }

   static {
      StackTracePrinter printer = new StackTracePrinter();
      INSTANCE = printer;
   }

   public static final StackTracePrinter INSTANCE;
}
