/*
 * Calls a public method by name through reflection, looking it up on the receiver's runtime class.
 * Any failure, whether in lookup, in access, from the target method or from a null receiver, is
 * logged and returned as null, so a failure looks the same as a method that returned null.
 */
package walkietalkie.bluetooth.gatt;

import java.lang.reflect.Method;

import vivo.util.VLog;

public abstract class ReflectHelper {
    public static final byte[] FF_PAIR = {-1, -1};

    /**
     * Passes a single argument of declared type argType; the argument order is value first, then
     * method name, unlike invokeMethod.
     */
    public static Object invokeWithArg(Object receiver, Object arg, String methodName, Class argType) {
        return invokeMethod(receiver, methodName, new Class[]{argType}, arg);
    }

    /**
     * Lookup errors are wrapped only to reach the outer catch; getMethod also finds inherited
     * public methods.
     */
    public static Object invokeMethod(Object receiver, String methodName, Class[] paramTypes, Object... args) {
        try {
            String innerName = receiver.getClass().getName();
            Method method;
            try {
                Class clazz = Class.forName(innerName);
                method = clazz.getMethod(methodName, paramTypes);
                method.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_ReflectHelper", "invokeMethod e=" + e.getMessage());
            return null;
        }
    }
}
