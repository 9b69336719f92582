package kotlinx.coroutines.a;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SystemPropsTest {
  @Test
  public void readsASetPropertyAndNullForAnUnsetOne() {
    System.setProperty("colorw.test.property", "on");
    assertEquals("on", a_2.a("colorw.test.property"));
    assertNull(a_2.a("colorw.test.unset"));
  }
}
