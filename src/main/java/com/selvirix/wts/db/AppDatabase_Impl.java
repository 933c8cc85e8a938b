/*
 * Supplies the concrete Room database behind AppDatabase. createOpenHelper hands Room a version-1
 * delegate that creates or drops the single DeviceTestModel table and, on open, records the
 * database and starts the invalidation tracker before any registered callbacks run. clearAllTables
 * empties that table inside a transaction. deviceModelDao lazily builds one DeviceModelDao_Impl
 * tied to this database and returns the same object on every later call.
 */
package com.selvirix.wts.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Written by hand as Room's compiler would generate it, since DeviceModelDao carries no Room
 * annotations; the table's columns are the ones DeviceModelDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the unlocked read in deviceModelDao sees a fully built DAO that another thread
    // published.
    private volatile DeviceModelDao _deviceModelDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version, and the trailing string is the identity hash
        // that RoomOpenHelper compares with the one stored in an existing database file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Booleans and ints are stored as INTEGER NOT NULL, strings as nullable TEXT. The
                // column names must match DeviceTestModel's ColumnInfo names, or reads and writes
                // miss their columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceTestModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_list` TEXT, `time` TEXT, `device_counter` INTEGER NOT NULL, `ssid` TEXT, `link_speed` TEXT, `isp` TEXT, `isSelected` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DeviceTestModel`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when the builder was given no callbacks, so the null check
                // keeps a plain open from failing.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker, which sets up the
                // tracker on this same connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }
        }, "6f1c1a0de2b1a8c5a1f0c4d7e3b2a9f1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches only DeviceTestModel, the one table this schema has.
        return new InvalidationTracker(this, "DeviceTestModel");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DeviceTestModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public DeviceModelDao deviceModelDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check under the lock stops two threads from each building one.
        if (_deviceModelDao != null) {
            return _deviceModelDao;
        }
        synchronized (this) {
            if (_deviceModelDao == null) {
                _deviceModelDao = new DeviceModelDao_Impl(this);
            }
            return _deviceModelDao;
        }
    }
}
