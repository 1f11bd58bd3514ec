package support;

import java.lang.reflect.Field;

import app.config.DebugConfig;

/**
 * Sets DebugConfig.DEBUG for one test. Its value is computed at run time (parseBoolean), but the
 * field is final and Java 17 lets no reflection write a static final field, so Unsafe writes it
 * in place. A test restores the old value (returned) when it ends.
 */
public final class DebugSwitch {
    public static boolean set(boolean value) {
        boolean old = DebugConfig.DEBUG; // also runs the class's initialiser first
        try {
            // sun.misc.Unsafe through reflection: the tests compile for Java 8 (--release 8 hides it)
            Class<?> type = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = type.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Field field = DebugConfig.class.getField("DEBUG");
            Object base = type.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            Object offset = type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            type.getMethod("putBooleanVolatile", Object.class, long.class, boolean.class).invoke(unsafe, base, offset, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return old;
    }

    private DebugSwitch() {
    }
}
