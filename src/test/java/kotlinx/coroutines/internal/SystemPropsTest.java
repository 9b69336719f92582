/*
 * Checks systemProp's two plain outcomes: a property set in the running JVM is read back, and a
 * name never set gives null.
 */
package kotlinx.coroutines.internal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SystemPropsTest {
  @Test
  public void readsASetPropertyAndNullForAnUnsetOne() {
    System.setProperty("colorw.test.property", "on");
    assertEquals("on", SystemPropsKt.systemProp("colorw.test.property"));
    assertNull(SystemPropsKt.systemProp("colorw.test.unset"));
  }
}
