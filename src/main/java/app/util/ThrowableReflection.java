/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, at class load, and stores it
 * in addSuppressedMethod, or stores null when no such method exists.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableReflection {
    public static final Method addSuppressedMethod;

    static {
        Object candidate;
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        int length = methods.length;
        int i = 0;
        while (true) {
            // This is reset for each method, so a name match with the wrong number of parameters
            // leaves it null and fails the type check.
            Object parameterType = null;
            if (i >= length) {
                candidate = null;
                break;
            }
            candidate = methods[i];
            if (Intrinsics.areEqual(((Method) candidate).getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = ((Method) candidate).getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                // Only a single Throwable parameter counts. Breaking here keeps candidate as the
                // match, while running off the end of the array sets it to null.
                if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = (Method) candidate;
        // Looks for getSuppressed; the match is not kept
        for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
