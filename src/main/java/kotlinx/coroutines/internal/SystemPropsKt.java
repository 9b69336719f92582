/*
 * Gives one place to read JVM system properties in which an unset property and a blocked one reach
 * the caller the same way, so callers need no exception handling of their own.
 */
package kotlinx.coroutines.internal;

import kotlin.jvm.internal.Intrinsics;

public final class SystemPropsKt {
   private static final int AVAILABLE_PROCESSORS;

   /**
    * This returns null when the property is unset and also when a security manager denies reading
    * it.
    */
   public static final String systemProp(String propertyName) {
      // Kotlin's intrinsic check throws on a null name here, so System.getProperty never receives
      // one.
      Intrinsics.checkParameterIsNotNull(propertyName, "propertyName");
      String value;
      try {
         value = System.getProperty(propertyName);
      } catch (SecurityException e) {
         value = null;
      }

      return value;
   }

   static {
      // The processor count is read once, when the class loads.
      AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
   }
}
