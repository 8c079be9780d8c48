/*
 * Implements the data-binding pass for the location text view. Dirty bits record what changed.
 * executeBindings copies the entry's description and formatted time into two texts, and turns the
 * loading flag into opposite visibilities for the badge text and the progress bar. invalidateAll
 * marks everything dirty and asks the base class to schedule a pass; hasPendingBindings reports
 * whether any bit is still set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

import app.location.LocationTimeUtils;

public final class EntryItemBindingImpl extends EntryItemBinding {
    // Dirty bits: 0x1 entry, 0x2 own flag; 0x4 is part of both masks.
    public long dirtyFlags;

    @Override
    protected final void executeBindings() {
        // The bits are copied and cleared under the lock, so an invalidateAll that races with this
        // pass sets bits for the next pass instead of being wiped.
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        LocationEntry entry = this.entry;
        Boolean ownFlag = enabled;
        long entryDirty = flags & 5L;
        int visibility = 0;
        long time;
        int hasTime;
        String description;
        if (entryDirty != 0L) {
            if (entry != null) {
                description = entry.getDescription();
                time = entry.getTime();
            } else {
                time = 0L;
                description = null;
            }
            // A time of 0, which is also used when entry is null, means no time. The subtitle is
            // then set to an empty string rather than a formatted 0.
            if (time != 0L) {
                hasTime = 1;
            } else {
                hasTime = 0;
            }
            if (entryDirty != 0L) {
                if (hasTime != 0) {
                    flags |= 0x100L;
                } else {
                    flags |= 0x80L;
                }
            }
        } else {
            time = 0L;
            hasTime = 0;
            description = null;
        }
        // The bits added above (0x80, 0x100) lie outside both this mask and the entry mask, so
        // they do not change which views get updated.
        long ownDirty = flags & 6L;
        int progressVisibility;
        if (ownDirty != 0L) {
            boolean own;
            // A null flag counts as false.
            if (ownFlag == null) {
                own = false;
            } else {
                own = ownFlag;
            }
            if (ownDirty != 0L) {
                flags |= own ? 80L : 40L;
            }
            // For example, flag true gives the badge 8 (GONE) and the bar 0 (VISIBLE); false or
            // null gives the opposite.
            int hiddenWhenOwn = own ? 8 : 0;
            if (!own) {
                visibility = 8;
            }
            progressVisibility = visibility;
            visibility = hiddenWhenOwn;
        } else {
            progressVisibility = 0;
        }
        // Only the 0x100 bit, set when the entry is dirty and has a non-zero time, triggers the
        // time formatting.
        String formattedTime = (0x100L & flags) != 0L ? LocationTimeUtils.INSTANCE.formatUpdateTime(time) : null;
        long entryBits = 5L & flags;
        String timeLabel = entryBits != 0L ? hasTime != 0 ? formattedTime : "" : null;
        if (entryBits != 0L) {
            titleText.setText(description);
            subtitleText.setText(timeLabel);
        }
        // After invalidateAll (bit 0x4), both this block and the text block run.
        if ((flags & 6L) != 0L) {
            badgeText.setVisibility(visibility);
            progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public EntryItemBindingImpl(View root, TextView titleText, TextView badgeText, TextView subtitleText,
            VProgressBar progressBar) {
        super(root, titleText, badgeText, subtitleText, progressBar);
        // The root carries its binding, as generated bindings do (the re-attach listener reads it).
        setRootTag(root);
    }

    /** Every bound value counts as changed: the next pass copies them all. */
    @Override
    public final void invalidateAll() {
        // Bit 0x4 falls inside both masks that executeBindings tests, so one value forces both the
        // text and the visibility updates.
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * There are no observable fields, so no field change ever triggers a rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** No generated variable ids here: entry and enabled are set as fields. */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}
