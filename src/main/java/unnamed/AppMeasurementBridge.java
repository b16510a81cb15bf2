/*
 * Forwards analytics events to a measurement class that is found by reflection at run time. create
 * loads the class through the context's class loader, gets an instance from its static
 * getInstance(Context), and resolves logEventInternal(String, String, Bundle). If any of these
 * steps fails, create returns null and no bridge is made. Each logEvent call then invokes the
 * stored method on the stored instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class AppMeasurementBridge implements AnalyticsEventLogger {
  private final Object appMeasurement;
  private final Method logEventMethod;

  /**
   * Callers must check the result for null before logging, because create returns null when the
   * class, the instance or the method is absent.
   */
  public static AnalyticsEventLogger create(Context context) {
    Class appMeasurement = loadAppMeasurementClass(context);
    if (appMeasurement == null) {
      return null;
    }
    Object appInstance = getAppMeasurementInstance(context, appMeasurement);
    if (appInstance == null) {
      return null;
    }
    Method logEvent = findLogEventMethod(context, appMeasurement);
    if (logEvent == null) {
      return null;
    }
    return new AppMeasurementBridge(appInstance, logEvent);
  }

  private static Class loadAppMeasurementClass(Context context) {
    try {
      ClassLoader loader = context.getClassLoader();
      return loader.loadClass("com.google.android.gms.measurement.AppMeasurement");
    } catch (Exception ex) {
      return null;
    }
  }

  private static Object getAppMeasurementInstance(Context context, Class appMeasurement) {
    try {
      Method getInstanceMethod = appMeasurement.getDeclaredMethod("getInstance", Context.class);
      return getInstanceMethod.invoke(appMeasurement, context);
    } catch (Exception ex) {
      return null;
    }
  }

  private static Method findLogEventMethod(Context context, Class appMeasurement) {
    try {
      return appMeasurement.getDeclaredMethod("logEventInternal", String.class, String.class, Bundle.class);
    } catch (Exception ex) {
      return null;
    }
  }

  public AppMeasurementBridge(Object appMeasurement, Method logEvent) {
    this.appMeasurement = appMeasurement;
    this.logEventMethod = logEvent;
  }

  @Override
  public void logEvent(String name, Bundle params) {
    // The two-argument form always passes "fab" as the origin and hands the call to the
    // three-argument form.
    logEvent("fab", name, params);
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // Any exception from the reflective invoke is caught and dropped, so a failed log is silent
    // and never reaches the caller.
    try {
      this.logEventMethod.invoke(appMeasurement, origin, name, params);
    }
    catch(Exception ignore) {}
  }
}
