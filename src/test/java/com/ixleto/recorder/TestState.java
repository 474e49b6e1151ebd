package com.ixleto.recorder;

import android.support.v4.content.FileProvider;

import com.ixleto.recorder.utils.Utils;

import java.lang.reflect.Field;
import java.util.Map;

/** Static state that outlives a Robolectric test in the same JVM. */
final class TestState {

    /** Utils.isFastDoubleClick drops a tap within 800 ms (real time) of the last one it let through. */
    static void allowNextTap() throws ReflectiveOperationException {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** FileProvider caches its roots, but every test has its own external files folder. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
