package com.google.json;

/**
 * Has no members. The private constructor blocks instantiation.
 */
final class VersionConstants {

  // Never initialized
  private VersionConstants() {
  }

}
