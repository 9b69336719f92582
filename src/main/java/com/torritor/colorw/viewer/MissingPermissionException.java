/*
 * Unchecked exception whose message joins "Miss Permission" with Arrays.toString of the
 * permissions, so {"CAMERA"} yields "Miss Permission[CAMERA]".
 */
package com.torritor.colorw.viewer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class MissingPermissionException extends RuntimeException {
   public MissingPermissionException(String[] permissions) {
      super(new StringBuilder()
              .append("Miss Permission")
              .append(Arrays.toString(permissions)).toString());
      Intrinsics.checkParameterIsNotNull(permissions, "permissions");
   }
}
