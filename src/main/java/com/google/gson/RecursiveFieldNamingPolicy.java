package com.google.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Base of the policies that turn a Java field name into a JSON member name.
 */
abstract class RecursiveFieldNamingPolicy {

  protected abstract String translateName(String fieldName, Type fieldType,
      Collection<Annotation> annotations);
}
