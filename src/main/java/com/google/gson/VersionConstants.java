/*
 * Holds no members, and the private constructor keeps the class from being instantiated.
 */
package com.google.gson;

final class VersionConstants {

  // Never initialized
  private VersionConstants() {
  }

}
