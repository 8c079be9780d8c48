package disposable;

import androidx.recyclerview.widget.HashSetArray;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import app.ui.theme.CompatUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A composite Disposable that holds {@link Disposable} instances and disposes them all at once.
 * 添加到其中并处理可处置对象实例的复合Disposable。
 * <p>Once {@link #dispose} is called, this Disposable rejects new Disposables by
 * disposing them immediately.</p>
 * <p>With kind 0 the items are kept in a {@link HashSetArray}, otherwise in a {@link LinkedList};
 * all access to them is guarded by this object's monitor.</p>
 * <p>The method {@link #dispose} method is idempotent.
 */
public final class DisposableGroup implements Disposable {
    /** Set once {@link #dispose} has run; later additions are disposed immediately. */
    public volatile boolean disposed;

    /** A HashSetArray when kind is 0, otherwise a LinkedList of Disposables. */
    public Object items;

    /**
     * Chooses the storage for items and is fixed for the object's lifetime; every method branches
     * on it.
     */
    public final int kind;

    /** Construct an empty DisposableGroup. */
    public DisposableGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public void dispose() {
        // The volatile check skips the lock once disposed. The re-check under the lock lets
        // exactly one caller take the items and null them, so later adds dispose immediately.
        switch (kind) {
            case 0: {
                if (disposed) {
                    return;
                }

                HashSetArray set;
                synchronized (this) {
                    if (disposed) {
                        return;
                    }

                    disposed = true;
                    set = (HashSetArray) items;
                    items = null;
                }

                // Children are disposed outside the monitor. A child that calls back into add or
                // remove does not run under this lock and sees disposed already set.
                if (set != null) {
                    List<Throwable> errors = null;
                    // Iterates the raw hash table; empty slots are null and fail the instanceof
                    // check.
                    for (Object o : (Object[]) set.table) {
                        if (o instanceof Disposable) {
                            Disposable d = (Disposable) o;
                            try {
                                d.dispose();
                            } catch (Throwable ex) {
                                CompatUtils.throwIfFatal(ex);
                                // Errors are collected so every child is disposed before anything
                                // is thrown. A single error is rethrown via
                                // ExceptionHelper.wrapOrThrow, and several are thrown together as
                                // a CompositeException.
                                if (errors == null) {
                                    errors = new ArrayList<>();
                                }
                                errors.add(ex);
                            }
                        }

                    }
                    if (errors != null) {
                        if (errors.size() == 1) {
                            throw ExceptionHelper.wrapOrThrow(errors.get(0));
                        }
                        throw new CompositeException(errors);
                    }
                }

                return;

            }

            default: {
                if (disposed) {
                    return;
                }

                List<Disposable> set;
                synchronized (this) {
                    if (disposed) {
                        return;
                    }

                    disposed = true;
                    set = (LinkedList<Disposable>) items;
                    items = null;
                }

                if (set != null) {
                    List<Throwable> errors = null;
                    for (Disposable o : set) {
                        try {
                            o.dispose();
                        } catch (Throwable ex) {
                            CompatUtils.throwIfFatal(ex);
                            if (errors == null) {
                                errors = new ArrayList<>();
                            }
                            errors.add(ex);
                        }
                    }
                    if (errors != null) {
                        if (errors.size() == 1) {
                            throw ExceptionHelper.wrapOrThrow(errors.get(0));
                        }
                        throw new CompositeException(errors);
                    }
                }

            }
            return;

        }

    }

    /**
     * Adds a Disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the Disposable to add, not null
     * @return true if successful, false if this container has been disposed
     */
    public boolean add(Disposable d) {
        // Storage is created lazily on the first add. If the group is already disposed, d is
        // disposed and false is returned.
        switch (kind) {
            case 0: {
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            HashSetArray set = (HashSetArray) items;
                            if (set == null) {
                                set = new HashSetArray();
                                // initial capacity 16 with a load factor of 0.75
                                int capacity = 1 << (32 - Integer.numberOfLeadingZeros(15));
                                // Worked values: capacity 1 << (32 - 28) = 16, mask 15, maxSize
                                // 12. The mask only works because capacity is a power of two.
                                set.mask = capacity - 1;
                                set.maxSize = (int) (0.75F * capacity);
                                set.table = new Object[capacity];
                                items = set;
                            }
                            set.add(d);
                            return true;
                        }
                    }
                }
                d.dispose();
                return false;
            }

            default:{
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            List<Disposable> set = (LinkedList<Disposable>) items;
                            if (set == null) {
                                set = new LinkedList<>();
                                items = set;
                            }
                            set.add(d);
                            return true;
                        }
                    }
                }
                d.dispose();
                return false;
            }
        }

    }

    /**
     * Removes the given Disposable, without disposing it, if it is part of this
     * container.
     *
     * @param d the Disposable to remove, not null
     * @return true if the operation was successful
     */
    public boolean remove(Disposable d) {
        switch (kind) {
            case 0: {
                if (disposed) {
                    return false;
                }

                synchronized (this) {
                    if (disposed) {
                        return false;
                    }

                    HashSetArray set = (HashSetArray) items;
                    if (set == null) {
                        return false;
                    }
                    // open addressing with linear probing over a golden-ratio hash
                    Object[] table = (Object[]) set.table;
                    int mask = set.mask;
                    // Must compute the same start slot as insertion, or entries that are present
                    // would be missed.
                    int hash = d.hashCode() * 0x9E3779B9;
                    int pos = (hash ^ hash >>> 16) & mask;
                    Object current = table[pos];
                    // An empty slot ends the probe, so d is not in the table.
                    if (current == null) {
                        return false;
                    }
                    // Probing wraps from the last slot back to 0 through the mask.
                    if (!current.equals(d)) {
                        do {
                            pos = pos + 1 & mask;
                            current = table[pos];
                            if (current == null) {
                                return false;
                            }
                        } while (!current.equals(d));
                    }
                    set.removeEntry(pos, mask, table);
                }

                // Removal never disposes d; removeAndDispose does.
                return true;

            }

            default:{
                if (disposed) {
                    return false;
                }

                synchronized (this) {
                    if (disposed) {
                        return false;
                    }

                    List<Disposable> set = (LinkedList<Disposable>) items;
                    if (set == null || !set.remove(d)) {
                        return false;
                    }
                }

                return true;
            }
        }

    }

    /**
     * Removes and disposes the given Disposable if it is part of this
     * container.
     *
     * @param d the Disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    public boolean removeAndDispose(Disposable d) {
        switch (kind) {
            case 0: {
                // d is disposed only if it was found. After the group is disposed, remove returns
                // false, so d is left untouched, unlike add.
                if (remove(d)) {
                    d.dispose();
                    return true;
                }
                return false;
            }

            default:{
                if (remove(d)) {
                    d.dispose();
                    return true;
                }
                return false;
            }
        }


    }



}
