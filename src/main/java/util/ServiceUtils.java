/*
 * Static helpers: string concatenation shortcuts, a list read preceded by a check call, a
 * null-only guard, and two factories that return one-element iterators over fixed coroutine
 * service objects. Each factory wraps any failure during construction in
 * ServiceConfigurationError.
 */
package util;

import com.google.android.gms.internal.measurement.t3_2;
import com.google.android.gms.internal.measurement.zzbl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.coroutines.g_2;

import kotlinx.coroutines.android.a_2;
import kotlinx.coroutines.internal.k;
import kotlinx.coroutines.r_2;

public abstract class ServiceUtils {
  
  /**
   * Passes the enum constant's name, the count and the list to t3_2.D before reading index pos;
   * get throws IndexOutOfBoundsException when pos is outside the list.
   */
  public static Object checkAndGetListItem(zzbl value, int count, ArrayList arrayList, int pos) {
    t3_2.D(value.name(), count, arrayList);
    return arrayList.get(pos);
  }
  
  public static String concatWithInt(String prefix, int number) {
    return new StringBuilder(prefix).append(number).toString();
  }
  
  public static String concatWithIntAndString(String prefix, int number, String suffix) {
    return new StringBuilder(prefix).append(number).append(suffix).toString();
  }
  
  public static StringBuilder concatToBuilder(String first, String second) {
    return new StringBuilder().append(first).append(second);
  }
  
  /**
   * The iterator always yields exactly one object built here; nothing is looked up, and a throwing
   * constructor surfaces as ServiceConfigurationError carrying the cause and its message.
   */
  public static Iterator loadMainDispatcherFactories() {
    try {
      r_2[] entries = new r_2[1];
      kotlinx.coroutines.android.b_2 entry = new kotlinx.coroutines.android.b_2();
      entries[0] = entry;
      return Arrays.asList(entries).iterator();
    } catch (Throwable throwable) {
      throw new ServiceConfigurationError(throwable.getMessage(), throwable);
    } 
  }
  
  /**
   * Returns normally only for null; any non-null argument throws ClassCastException.
   */
  public static void assertNullContinuation(g_2 result) {
    if (result != null)
      throw new ClassCastException(); 
  }
  
  /**
   * Same pattern as the dispatcher factory: a single fixed handler in a one-element iterator, with
   * construction failures rethrown as ServiceConfigurationError.
   */
  public static Iterator loadExceptionHandlers() {
    Iterator<k> iterator;
    try {
      k[] factories = new k[1];
      a_2 factory = new a_2();
      factories[0] = factory;
      iterator = Arrays.asList(factories).iterator();
    } catch (Throwable throwable) {
      throw new ServiceConfigurationError(throwable.getMessage(), throwable);
    } 
    return iterator;
  }
}
