package com.google.gson;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.Stack;

/**
 * A stack of object/type pairs used to detect memory references that are already
 * being processed.
 *      
 *  Note: A MemoryRef is equal to another if the sameObject AND sameType reference is 
 *  found.  This differs from a vanilla equals call, in which the contains() with a vanilla 
 *  equals call would yield a true as well if sameObject = true even if sameType = false.
 */
final class MemoryRefStack {

  private final Stack<ObjectTypePair> stack = new Stack<ObjectTypePair>();

  /** 
   * Checks to see if there is an accurate memory reference (equal).  This is a bit of a 
   * deviation from Collection's contains(), which also checks for vanilla Object.equals.
   */
  public boolean contains(ObjectTypePair newObjAndType) {
    // A null pair is never reported as contained.
    if (newObjAndType == null) {
      return false;
    }
    for (ObjectTypePair objPair : stack) {
      // The object is compared by identity and the type by equals. The same object under another
      // type does not match.
      if ((objPair.getObject() == newObjAndType.getObject() && objPair.type.equals(newObjAndType.type))) {
        return true;
      }
    }
    return false;
  }

  public boolean isEmpty() {
    return stack.isEmpty();
  }

  public ObjectTypePair peek() {
    // peek and pop throw EmptyStackException when the stack is empty.
    return stack.peek();
  }

  public ObjectTypePair pop() {
    return stack.pop();
  }

  public ObjectTypePair push(ObjectTypePair newObjAndType) {
    // Null pairs are rejected before they reach the stack.
    $Gson$Preconditions.checkNotNull(newObjAndType);
    return stack.push(newObjAndType);
  }
}
