/*
 * Turns a colour int into hex text, alpha first: 0xFF008080 gives "#FF008080".
 */
package com.torritor.colorw.util

/**
 * Writes a colour as "#AARRGGBB", the form Color.parseColor reads back to the same colour.
 */
object ColorFormatter {
  fun toHex(color: Int): String = String.format("#%08X", color)
}
