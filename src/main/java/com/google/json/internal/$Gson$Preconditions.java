package com.google.json.internal;

/**
 * Argument checks.
 */
public final class $Gson$Preconditions {

  private $Gson$Preconditions() {
  }

  public static <T> T checkNotNull(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }
}
