/*
 * Implements the Room database for the app's tables. Each DAO getter builds its DAO on the first
 * call and caches it in a volatile field, using double-checked locking on the database instance so
 * concurrent callers share one DAO. Most DAOs take the database through their constructor, while
 * the owner-user, user-edit and location-change DAOs are wired field by field here with an
 * EntityInsertAdapter and QueryStatement objects. The remaining overrides each return fixed setup
 * data: tracked tables and views, DAO classes, an empty set and the ordered migration steps.
 */
package com.vivo.walkietalkie.biz_common.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WalkieTalkieDatabase_Impl extends WalkieTalkieDatabase {
    /**
     * All nine DAO fields start null and are each set once by their getter; volatile makes a DAO
     * written inside the lock visible to threads that read the field without locking.
     */
    public volatile DeviceInfoDao_Impl deviceInfoDao;
    public volatile UserInfoDao_Impl userInfoDao;
    public volatile MessagesDao_Impl messagesDao;
    public volatile OwnerUserInfoDao_Impl ownerUserInfoDao;
    public volatile DraftDao_Impl draftDao;
    public volatile ConnectStatusDao_Impl connectStatusDao;
    public volatile UserEditInfoDao_Impl userEditInfoDao;
    public volatile UserLocationChangeDao_Impl userLocationChangeDao;
    public volatile UserConfigurationDao_Impl userConfigurationDao;

    @Override
    public final ConnectStatusDao_Impl getUserConnectStatus() {
        // Once the DAO exists, no lock is taken. The null check is repeated inside the lock
        // because two threads can both see null here; only the first to enter creates the DAO, and
        // the second returns that one.
        if (this.connectStatusDao != null) {
            return this.connectStatusDao;
        } else {
            synchronized(this) {
                if(this.connectStatusDao == null) {
                    this.connectStatusDao = new ConnectStatusDao_Impl(this);
                }
                return this.connectStatusDao;
            }
        }
    }

    @Override
    public final DeviceInfoDao_Impl getDeviceDao() {
        if (this.deviceInfoDao != null) {
            return this.deviceInfoDao;
        } else {
            synchronized(this) {
                if(this.deviceInfoDao == null) {
                    this.deviceInfoDao = new DeviceInfoDao_Impl(this);
                }
                return this.deviceInfoDao;
            }
        }
    }

    @Override
    public final DraftDao_Impl getDraftDao() {
        if (this.draftDao != null) {
            return this.draftDao;
        } else {
            synchronized(this) {
                if(this.draftDao == null) {
                    this.draftDao = new DraftDao_Impl(this);
                }
                return this.draftDao;
            }
        }
    }

    @Override
    public final UserLocationChangeDao_Impl getUserLocationChange() {
        if (this.userLocationChangeDao != null) {
            return this.userLocationChangeDao;
        } else {
            synchronized(this) {
                if(this.userLocationChangeDao == null) {
                    // The DAO is built in a local variable and stored in the field only after its
                    // database, insert adapter and statement are set, so a thread on the unlocked
                    // path never sees a partly wired DAO.
                    UserLocationChangeDao_Impl dao = new UserLocationChangeDao_Impl();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(this, 3);
                    // built but not kept
                    new QueryStatement(this, 6);
                    // Query id 7 is the UPDATE that zeroes update_time for one user_device_id.
                    dao.resetUpdateTimeStatement = new QueryStatement(this, 7);
                    this.userLocationChangeDao = dao;
                }
                return this.userLocationChangeDao;
            }
        }
    }

    @Override
    public final MessagesDao_Impl getMessageDao() {
        if (this.messagesDao != null) {
            return this.messagesDao;
        } else {
            synchronized(this) {
                if(this.messagesDao == null) {
                    this.messagesDao = new MessagesDao_Impl(this);
                }
                return this.messagesDao;
            }
        }
    }

    @Override
    public final OwnerUserInfoDao_Impl getOwnerUserInfoDao() {
        if (this.ownerUserInfoDao != null) {
            return this.ownerUserInfoDao;
        } else {
            synchronized(this) {
                if(this.ownerUserInfoDao == null) {
                    OwnerUserInfoDao_Impl dao = new OwnerUserInfoDao_Impl();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(this, 4);
                    // Query id 11 empties owner_user_info.
                    dao.deleteAllStatement = new QueryStatement(this, 11);
                    this.ownerUserInfoDao = dao;
                }
                return this.ownerUserInfoDao;
            }
        }
    }

    @Override
    public final UserConfigurationDao_Impl getUserConfigurationDao() {
        if (this.userConfigurationDao != null) {
            return this.userConfigurationDao;
        } else {
            synchronized(this) {
                if(this.userConfigurationDao == null) {
                    this.userConfigurationDao = new UserConfigurationDao_Impl(this);
                }
                return this.userConfigurationDao;
            }
        }
    }

    @Override
    public final UserInfoDao_Impl getUserDao() {
        if (this.userInfoDao != null) {
            return this.userInfoDao;
        } else {
            synchronized(this) {
                if(this.userInfoDao == null) {
                    this.userInfoDao = new UserInfoDao_Impl(this);
                }
                return this.userInfoDao;
            }
        }
    }

    @Override
    public final UserEditInfoDao_Impl getUserEditInfoDao() {
        if (this.userEditInfoDao != null) {
            return this.userEditInfoDao;
        } else {
            synchronized(this) {
                if(this.userEditInfoDao == null) {
                    UserEditInfoDao_Impl dao = new UserEditInfoDao_Impl();
                    dao.database = this;
                    // As with the other hand-wired DAOs, only the database and insert adapter are
                    // stored before the DAO is published to the field.
                    dao.insertAdapter = new EntityInsertAdapter(this, 7);
                    // built but not kept
                    new EntityChangeAdapter(this, 1);
                    new EntityChangeAdapter(this, 2);
                    new EntityChangeAdapter(this, 3);
                    this.userEditInfoDao = dao;
                }
                return this.userEditInfoDao;
            }
        }
    }

    @Override
    public final v2.b_2 f(androidx.room.DatabaseConfiguration config) {
        // The configuration, a p_2 built on this database with argument 1, and two fixed strings
        // are passed into e_2 unchanged.
        androidx.recyclerview.widget.e_2 _openCallback = new androidx.recyclerview.widget.e_2(config, new androidx.work.impl.p_2(this, 1), "238b838290bad9d5264591bc0872548b", "bd1c3e62de84311d352a9b35a6df7660");
        final com.google.android.material.internal.a_2 _sqliteConfig = new com.google.android.material.internal.a_2(config.a, config.b, _openCallback, false, false);
        // The result of config.c.k is returned as it comes; nothing is cached here, so each call
        // builds a new one.
        final v2.b_2 _helper = config.c.k(_sqliteConfig);
        return _helper;
    }

    @Override
    public final androidx.room.InvalidationTracker e() {
        // No shadow tables are declared, so this map stays empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
        // Maps each view to the tables it reads, so a change to device_info, user_info or
        // user_edit_info also marks userviewdata as changed.
        _viewTables.put("userviewdata", new HashSet<String>(Arrays.asList("device_info","user_info","user_edit_info")));
        _viewTables.put("messageviewdata", new HashSet<String>(Arrays.asList("device_info","user_info","messages")));
        // The nine table names listed include every table named by both views.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_info","user_info","messages","owner_user_info","draft","connect_status","user_edit_info","user_location_change","user_configuration");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> j() {
        // A fresh map is built on each call, with all nine DAO classes mapped to empty lists.
        final Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(DeviceInfoDao_Impl.class, Collections.emptyList());
        map.put(UserInfoDao_Impl.class, Collections.emptyList());
        map.put(MessagesDao_Impl.class, Collections.emptyList());
        map.put(OwnerUserInfoDao_Impl.class, Collections.emptyList());
        map.put(DraftDao_Impl.class, Collections.emptyList());
        map.put(ConnectStatusDao_Impl.class, Collections.emptyList());
        map.put(UserEditInfoDao_Impl.class, Collections.emptyList());
        map.put(UserLocationChangeDao_Impl.class, Collections.emptyList());
        map.put(UserConfigurationDao_Impl.class, Collections.emptyList());
        return map;
    }

    @Override
    public final Set i() {
        // Returns a new empty set on each call, so changes made by one caller do not carry into
        // the next.
        final Set set = new HashSet<>();
        return set;
    }

    @Override
    public final List g(LinkedHashMap autoMigrationSpecs) {
        final List<WalkieTalkieMigration> autoMigrations = new ArrayList<WalkieTalkieMigration>();
        // Each entry steps from one schema version to the next, from 1 up to 18, and no entry goes
        // from 3 to 4. The third argument differs per step and is passed through as given.
        autoMigrations.add(new WalkieTalkieMigration(1, 2, 11));
        autoMigrations.add(new WalkieTalkieMigration(2, 3, 12));
        autoMigrations.add(new WalkieTalkieMigration(4, 5, 13));
        autoMigrations.add(new WalkieTalkieMigration(5, 6, 14));
        autoMigrations.add(new WalkieTalkieMigration(6, 7, 15));
        autoMigrations.add(new WalkieTalkieMigration(7, 8, 16));
        autoMigrations.add(new WalkieTalkieMigration(8, 9, 17));
        autoMigrations.add(new WalkieTalkieMigration(9, 10, 18));
        autoMigrations.add(new WalkieTalkieMigration(10, 11, 3));
        autoMigrations.add(new WalkieTalkieMigration(11, 12, 4));
        autoMigrations.add(new WalkieTalkieMigration(12, 13, 5));
        autoMigrations.add(new WalkieTalkieMigration(13, 14, 6));
        autoMigrations.add(new WalkieTalkieMigration(14, 15, 7));
        autoMigrations.add(new WalkieTalkieMigration(15, 16, 8));
        autoMigrations.add(new WalkieTalkieMigration(16, 17, 9));
        // Entries are added in ascending version order, ending with the step from 17 to 18.
        autoMigrations.add(new WalkieTalkieMigration(17, 18, 10));
        return autoMigrations;
    }
}
