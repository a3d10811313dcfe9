/*
 * Matches only the exact class w, not subclasses, by comparing Class references.
 */
package velvefen;

import net.time4j.w;

import classmatch.ClassMatcher;

public final class Time4jClassMatcher
  implements ClassMatcher {

  @Override
  public final boolean matches(Class<?> dateTimeType) {
    return(dateTimeType == w.class);
  }
}
