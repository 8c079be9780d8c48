/*
 * Holds a shared DraftDao built from three null methods, plus a mutable current one that starts
 * null.
 */
package app.reflect2;

import com.vivo.walkietalkie.biz_common.data.DraftDao;

import java.lang.reflect.Method;

public abstract class MethodSetHolder {

    public static final DraftDao empty = new DraftDao((Method) null, (Method) null, (Method) null);
    public static DraftDao current = null;
}
