package com.google.gson;

import java.lang.reflect.Type;

/**
 * An object together with the type it is being handled as.
 */
final class ObjectTypePair {

  private final Object obj;

  final Type type;

  ObjectTypePair(Object obj, Type type) {
    this.obj = obj;
    this.type = type;
  }

  Object getObject() {
    return obj;
  }
}
