/*
 * Describes and invokes reflected interface methods in a way that depends on what the running
 * platform supports. The base class is the fallback: it labels parameters only by position, never
 * reports a method as default, and fails if asked to invoke one. Java8Platform and Api24Platform
 * override these methods using Method.isDefault. Callers are meant to check isDefaultMethod before
 * calling invokeDefault, which is why the base invokeDefault can simply throw an AssertionError.
 */
package platform;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class MethodPlatform {
  /**
   * The index is zero-based but the label is one-based, so i = 0 gives "parameter #1".
   */
  public String describeParameter(Method executable, int i) {
    return "parameter #" + (i + 1);
  }

  public Object invokeDefault(Method method, Class<?> cls, Object obj, Object[] args) throws Throwable {
    throw new AssertionError();
  }

  public boolean isDefaultMethod(Method method) {
    return false;
  }

  @IgnoreJRERequirement
  public static final class Java8Platform extends MethodPlatform {
    @Override public String describeParameter(Method method, int i) {
      Parameter parameter = method.getParameters()[i];
      // A real name is only present when the class was compiled to keep parameter names; otherwise
      // the numbered label from the base class is used.
      return parameter.isNamePresent() ? "parameter '" + parameter.getName() + '\'' : super.describeParameter(method, i);
    }

    @Override public Object invokeDefault(Method method, Class<?> declaringClass, Object proxy,
                                          Object[] args) throws Throwable {
      return PackageHelper.invokeDefault(method, declaringClass, proxy, args);
    }

    @Override public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }
  }

  @TargetApi(Build.VERSION_CODES.N)
  @IgnoreJRERequirement
  public static final class Api24Platform extends MethodPlatform {
    @Override public Object invokeDefault(Method method, Class<?> cls, Object proxy,
                                          Object[] args) throws Throwable {
      // API 24 and 25 report default methods but cannot invoke them here, so on those versions the
      // call throws instead.
      if (Build.VERSION.SDK_INT >= 26) {
        return PackageHelper.invokeDefault(method, cls, proxy, args);
      }
      throw new UnsupportedOperationException(
          "Calling default methods on API 24 and 25 is not supported");
    }

    @Override public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }
  }
}
