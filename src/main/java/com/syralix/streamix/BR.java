package com.syralix.streamix;

/**
 * Ids of the bindable properties and layout variables; 0 means every property.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
