/*
 * Keeps each Java field's declared name unchanged as its serialized name, ignoring the field's
 * type and annotations.
 */
package com.google.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

final class JavaFieldNamingPolicy extends RecursiveFieldNamingPolicy {

  @Override protected String translateName(String fieldName,
      Type fieldType, Collection<Annotation> annotations) {
    return fieldName;
  }
}
