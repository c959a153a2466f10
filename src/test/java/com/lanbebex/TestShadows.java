/*
 * Robolectric shadows for start-up and React bridge calls. SoLoader.init does nothing, so no
 * native library is loaded. Arguments.createMap returns a pure-Java JavaOnlyMap, which the alarm
 * test then casts recorded maps to.
 */
package com.lanbebex;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand in for calls that load Android's native libraries, which the JVM can't. */
public class TestShadows {

  @Implements(SoLoader.class)
  public static class SoLoaderShadow {
    /**
     * The empty body keeps start-up going without loading any library.
     */
    @Implementation
    protected static void init(Context context, boolean isNativeExopackageEnabled) {
    }
  }

  @Implements(Arguments.class)
  public static class ArgumentsShadow {
    @Implementation
    protected static WritableMap createMap() {
      // Pure Java, so its getString works in tests without the bridge.
      return new JavaOnlyMap();
    }
  }
}
