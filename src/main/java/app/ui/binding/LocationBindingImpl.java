/*
 * Fills the title and location views from entry and updating, tracking what changed in dirtyFlags
 * bits so each pass touches only the affected views. Setters and invalidateAll set bits under the
 * object lock and request a rebind. executeBindings then takes and clears the bits, adds helper
 * bits for the branch it follows, and writes text and visibility. While updating is true, the
 * location view shows the updating string and the title is hidden.
 */
package app.ui.binding;

import com.vivo.walkietalkie.biz_common.R;

import android.view.View;
import android.widget.TextView;

import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

import app.location.LocationTimeUtils;

public final class LocationBindingImpl extends LocationBindingBase {
    /**
     * Bit 1 follows updating, bit 4 means everything, and bits 2 or 4 refresh the title text;
     * helper bits from 8 upward are added only to the local copy inside executeBindings.
     */
    public long dirtyFlags;

    public LocationBindingImpl(View view, TextView titleView, TextView locationView) {
        super(view, titleView, locationView);
        // The root carries its binding, as generated bindings do (the re-attach listener reads it).
        setRootTag(view);
    }

    /** Every bound value counts as changed: the next pass copies them all. */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** No generated variable ids here: entry is set as a field, updating through setUpdating. */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void setUpdating(Boolean updating) {
        this.updating = updating;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        synchronized (this) {
        }
        requestRebind();
    }

    // Only the views whose dirty bits are set get rebound.
    @Override
    protected final void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing under the lock means a setUpdating call during the pass sets a
            // fresh bit and triggers another rebind instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean updating = this.updating;
        LocationEntry entry = this.entry;
        boolean isUpdating;
        int titleVisibility;
        if ((flags & 7L) != 0L) {
            // A null updating counts as false.
            if (updating == null) {
                isUpdating = false;
            } else {
                isUpdating = updating;
            }
            if ((flags & 5L) != 0L) {
                flags |= isUpdating ? 16L : 8L;
            }
            if ((flags & 7L) != 0L) {
                if (isUpdating) {
                    flags |= 0x40L;
                } else {
                    flags |= 0x20L;
                }
            }
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the title is hidden only while
            // updating and only on passes with bit 1 or 4 set.
            if ((flags & 5L) != 0L && isUpdating) {
                titleVisibility = 8;
            } else {
                titleVisibility = 0;
            }
        } else {
            isUpdating = false;
            titleVisibility = 0;
        }
        CharSequence emptyText = null;
        // The title text is read only when bit 2 or 4 is set, so a pass triggered by setUpdating
        // alone leaves it untouched.
        String title = (flags & 6L) != 0L && entry != null ? entry.getDescription() : null;
        long locationFlag = flags & 0x20L;
        int withoutType;
        if (locationFlag != 0L) {
            // A missing entry counts as error code 0 (a location).
            if ((entry != null ? entry.getErrorCode() : 0) == 0) {
                withoutType = 1;
            } else {
                withoutType = 0;
            }
            if (locationFlag != 0L) {
                if (withoutType != 0) {
                    flags |= 0x400L;
                } else {
                    flags |= 0x200L;
                }
            }
        } else {
            withoutType = 0;
        }
        // Coordinates are shown only on a non-updating pass with error code 0 and a valid
        // location; otherwise the entry's message is used.
        boolean showCoordinates = (flags & 0x400L) != 0L && entry != null ? entry.isLocationValid() : false;
        long coordinatesFlag = flags & 0x20L;
        if (coordinatesFlag != 0L) {
            if (withoutType == 0) {
                showCoordinates = false;
            }
            if (coordinatesFlag != 0L) {
                if (showCoordinates) {
                    flags |= 0x100L;
                } else {
                    flags |= 0x80L;
                }
            }
        } else {
            showCoordinates = false;
        }
        CharSequence locationText;
        if ((flags & 0x100L) != 0L) {
            double longitude;
            double latitude;
            if (entry != null) {
                longitude = entry.getLng();
                latitude = entry.getLat();
            } else {
                longitude = 0.0;
                latitude = 0.0;
            }
            locationText = LocationTimeUtils.formatLocation(latitude, longitude);
        } else {
            locationText = null;
        }
        CharSequence address = (flags & 0x80L) != 0L && entry != null ? entry.getMessage() : null;
        // Example after invalidateAll with updating null and an entry with error code 0 and a
        // valid location: flags gain 8, 0x20, 0x400 and 0x100, so formatLocation's result is
        // shown. A nonzero error code instead adds 0x200 and 0x80 and shows the entry message.
        if ((flags & 0x20L) != 0L) {
            if (!showCoordinates) {
                locationText = address;
            }
        } else {
            locationText = null;
        }
        long textFlags = 7L & flags;
        // While updating, the location_updating string replaces any location text; a null text
        // stays null.
        CharSequence shownText = textFlags != 0L ? isUpdating ? locationView.getResources().getString(R.string.location_updating) : locationText
                : emptyText;
        if ((flags & 6L) != 0L) {
            titleView.setText(title);
        }
        if ((flags & 5L) != 0L) {
            titleView.setVisibility(titleVisibility);
        }
        if (textFlags != 0L) {
            locationView.setText(shownText == null ? null : shownText.toString());
        }
    }
}
