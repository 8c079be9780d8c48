/*
 * Holds the name, existing-work policy, ids and prerequisite records of a work continuation, and
 * turns a list of such records back into WorkContinuationImpl objects for a WorkManagerImpl.
 * toWorkRecords converts each record's prerequisites by calling itself, so parents are built
 * before the continuation that needs them.
 */
package app.work;

import androidx.work.ExistingWorkPolicy;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContinuationRecord {
    public final String name;
    public final ExistingWorkPolicy policy;
    public final ArrayList prerequisites;
    public final ArrayList ids;

    /**
     * The third argument fills ids and the fourth fills prerequisites, the reverse of the field
     * declaration order.
     */
    public ContinuationRecord(String str, ExistingWorkPolicy existingWorkPolicy, ArrayList arrayList, ArrayList arrayList2) {
        this.name = str;
        this.policy = existingWorkPolicy;
        this.ids = arrayList;
        this.prerequisites = arrayList2;
    }

    // Rebuilds the continuations, converting the parent records recursively.
    public static ArrayList toWorkRecords(WorkManagerImpl workManager, ArrayList continuationRecordArrayList) {
        ArrayList arrayList;
        // A null list gives null rather than an empty list, so a record without prerequisites
        // yields a continuation with null parents; output order matches input order.
        if (continuationRecordArrayList == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(continuationRecordArrayList.size());
            Iterator it = continuationRecordArrayList.iterator();
            while (it.hasNext()) {
                ContinuationRecord continuationRecord = (ContinuationRecord) it.next();
                WorkContinuationImpl continuation = new WorkContinuationImpl(workManager, continuationRecord.name, continuationRecord.policy, continuationRecord.ids, toWorkRecords(workManager, continuationRecord.prerequisites));
                arrayList.add(continuation);
            }
        }
        return arrayList;
    }
}
