package kotlinx.coroutines.a;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 {
   private static final int a;

   /**
    * This returns null when the property is unset and also when a security manager denies reading
    * it.
    */
   public static final String a(String propertyName) {
      Intrinsics.checkParameterIsNotNull(propertyName, "propertyName");
      String value;
      try {
         value = System.getProperty(propertyName);
      } catch (SecurityException e) {
         value = (String)null;
      }

      return value;
   }

   static {
      // The processor count is read once, when the class loads.
      a = Runtime.getRuntime().availableProcessors();
   }
}
