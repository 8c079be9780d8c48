/*
 * Per-consumer record kept in an InsetsAnimationHost's records list. InsetsAnimationCallback
 * raises runningCount as insets animations begin and lowers it as they finish. The constructor
 * joins the host's list before setting owner.
 */
package ui.insets;

import util.LogFormatter;

import java.util.ArrayList;

public final class AnimationRecord {
    public final ArrayList entries;
    public final InsetsAnimationHost owner;
    public int runningCount;
    public boolean animating;

    public AnimationRecord(InsetsAnimationHost insetsAnimationHost, ArrayList arrayList) {
        this.entries = new ArrayList();
        // The passed list must be empty; if it is not, the constructor throws the result of
        // LogFormatter.failAt.
        if (arrayList.size() > 0) {
            throw LogFormatter.failAt(0, arrayList);
        }
        if (arrayList.size() > 0) {
            throw LogFormatter.failAt(0, arrayList);
        }
        ArrayList records = insetsAnimationHost.records;
        if (!records.contains(this)) {
            // Registration comes before owner is assigned, so the record is already visible to the
            // host's callbacks during construction.
            records.add(this);
            int size = entries.size() - 1;
            if (size >= 0) {
                LogFormatter.requireElement(entries.get(size));
                throw null;
            }
            int size2 = entries.size() - 1;
            if (size2 >= 0) {
                throw LogFormatter.failAt(size2, entries);
            }
        }
        this.owner = insetsAnimationHost;
    }
}
