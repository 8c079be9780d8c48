/*
 * Describes a position in an expandable list by group index, child index, flat-list index and
 * type, and keeps a small shared pool of instances. obtain takes an instance from the pool when it
 * has one and sets all four fields; otherwise it allocates a new one. equals and hashCode both
 * compare those same four fields, so two positions with matching fields are equal whatever their
 * identity.
 */
package offlinemap.expandable;

import util.LogFormatter;

import java.util.ArrayList;

public final class ExpandableListPosition {
    /**
     * Shared by all callers and locked on itself inside obtain; it starts with room for five
     * instances.
     */
    public static final ArrayList<ExpandableListPosition> pool = new ArrayList(5);
    public int flatListPos;
    public int childPos;
    public int groupPos;
    public int type;

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        synchronized (pool) {
            if (pool.size() > 0) {
                // Takes the instance at the front of the pool. Each field is cleared and then set
                // from the arguments, so nothing from an earlier use survives.
                ExpandableListPosition ret = pool.remove(0);
                ret.groupPos = 0;
                ret.childPos = 0;
                ret.flatListPos = 0;
                ret.type = 0;
                ret.type = type;
                ret.groupPos = groupPos;
                ret.childPos = childPos;
                ret.flatListPos = flatListPos;
                return ret;
            }
        }
        // The new instance is built outside the lock because it is not shared until it is
        // returned.
        ExpandableListPosition epf = new ExpandableListPosition();
        epf.type = type;
        epf.groupPos = groupPos;
        epf.childPos = childPos;
        epf.flatListPos = flatListPos;
        return epf;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ExpandableListPosition.class != o.getClass()) {
            return false;
        }
        ExpandableListPosition that = (ExpandableListPosition) o;
        if (this.groupPos != that.groupPos) {
            return false;
        }
        if (this.childPos != that.childPos) {
            return false;
        }
        if (this.flatListPos != that.flatListPos) {
            return false;
        }
        if (this.type != that.type) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Standard 31-multiplier hash over groupPos, childPos, flatListPos and type; for (1, 2, 3,
        // 0) it gives ((1*31+2)*31+3)*31+0 = 31806, and large values wrap around silently.
        return (((((this.groupPos * 31) + this.childPos) * 31) + this.flatListPos) * 31) + this.type;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ExpandableListPosition{groupPos=");
        sb.append(this.groupPos);
        sb.append(", childPos=");
        sb.append(this.childPos);
        sb.append(", flatListPos=");
        sb.append(this.flatListPos);
        sb.append(", type=");
        return LogFormatter.appendAndBuild(sb, this.type, '}');
    }
}
