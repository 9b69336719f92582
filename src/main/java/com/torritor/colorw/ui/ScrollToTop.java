/*
 * Lets a list screen be asked to jump back to its first item.
 */
package com.torritor.colorw.ui;

public interface ScrollToTop {
  void scrollToTop();
}
