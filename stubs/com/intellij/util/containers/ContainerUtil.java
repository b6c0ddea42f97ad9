// IDE platform stand-in: collection helpers.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Predicate;

public class ContainerUtil {
  public static <T> Set<T> newLinkedHashSet(Collection<? extends T> elements) { return new LinkedHashSet<>(elements); }

  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>(collection);
    result.removeIf(condition.negate());
    return result;
  }
}
