package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The update info the normal (self-upgrade) flavour fills from the server's answer. */
public class NormalAppUpdateInfo extends AppUpdateInfo {
    /** Sets the level the upgrade runs at (a lower mode than the server asked, e.g. when silent download is off). */
    @Override
    public void downGradeLevel(int level) {
        this.level = level;
    }

    /** A copy of this info (its fields as they are now), so a failed re-query can report without touching it. */
    @Override
    public AppUpdateInfo newInstance() {
        NormalAppUpdateInfo copy = new NormalAppUpdateInfo();
        // Walks from AppUpdateInfo upward, so fields declared in NormalAppUpdateInfo itself are
        // not copied.
        for (Class<?> c = AppUpdateInfo.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are shared and final ones keep what the constructor set, so both
                // are skipped.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A shallow copy: object fields such as arrays or lists are shared with this
                    // info.
                    field.set(copy, field.get(this));
                } catch (IllegalAccessException e) {
                    // A failed field is logged and keeps its default in the copy; the other fields
                    // are still copied.
                    UpgradeLog.error("NormalAppUpdateInfo", "copy " + field.getName() + " failed " + e);
                }
            }
        }
        return copy;
    }
}
