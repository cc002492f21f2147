/*
 * Integer identifiers for the standalone_badge XML resources, each a compile-time constant rising
 * by one from 0x7f130008 to 0x7f13000c.
 */
package com.google.android.material;

public final class R$xml {
  public static final int standalone_badge = 0x7f130008;
  public static final int standalone_badge_gravity_bottom_end = 0x7f130009;
  public static final int standalone_badge_gravity_bottom_start = 0x7f13000a;
  public static final int standalone_badge_gravity_top_start = 0x7f13000b;
  public static final int standalone_badge_offset = 0x7f13000c;
}
