/*
 * Data access for the DeviceTestModel table over Room's RoomDatabase and SQLite statements. The
 * constructor prepares three statement adapters, each binding a model's fields to fixed parameter
 * positions. Each write method runs one of these adapters inside its own transaction. The two read
 * methods run a plain SELECT, rebuild each cursor row into a fresh model field by field, and
 * release the cursor and the pooled statement in finally blocks. Every call blocks the thread it
 * runs on.
 */
package com.selvirix.wts.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvirix.wts.model.DeviceTestModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceModelDao_Impl implements DeviceModelDao {
    // The database that every statement runs against; it also owns the transactions that the write
    // methods open and close.
    private final RoomDatabase __db;

    // Built once per DAO and reused for every insert, so the INSERT text is compiled only once.
    private final EntityInsertionAdapter<DeviceTestModel> __insertionAdapterOfDeviceTestModel;

    // The delete adapter and the update adapter both choose their target row by the model's id
    // alone.
    private final EntityDeletionOrUpdateAdapter<DeviceTestModel> __deletionAdapterOfDeviceTestModel;

    private final EntityDeletionOrUpdateAdapter<DeviceTestModel> __updateAdapterOfDeviceTestModel;

    public DeviceModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceTestModel = new EntityInsertionAdapter<DeviceTestModel>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so that SQLite picks the id itself, while a
                // model with id 7 is stored as 7. INSERT OR ABORT stops the statement if a
                // constraint such as a duplicate id is broken.
                return "INSERT OR ABORT INTO `DeviceTestModel` (`id`,`device_list`,`time`,`device_counter`,`ssid`,`link_speed`,`isp`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceTestModel value) {
                // Positions 1 to 8 follow the column list in the query above, so a change to one
                // must be mirrored in the other.
                stmt.bindLong(1, value.getId());
                // bindString only ever receives non-null text here; a null model field is stored
                // as SQL NULL instead.
                if (value.getDeviceList() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceList());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                stmt.bindLong(4, value.getDeviceCounter());
                if (value.getSsid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSsid());
                }
                if (value.getLinkSpeed() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLinkSpeed());
                }
                if (value.getIsp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIsp());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0. Both readers turn it back into a boolean with
                // != 0.
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(8, _tmp);
            }
        };
        this.__deletionAdapterOfDeviceTestModel = new EntityDeletionOrUpdateAdapter<DeviceTestModel>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound. A model whose id is not in the table deletes nothing and
                // causes no SQL error.
                return "DELETE FROM `DeviceTestModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceTestModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDeviceTestModel = new EntityDeletionOrUpdateAdapter<DeviceTestModel>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement if the new values break a constraint. Every
                // column, the id included, is rewritten from the model.
                return "UPDATE OR ABORT `DeviceTestModel` SET `id` = ?,`device_list` = ?,`time` = ?,`device_counter` = ?,`ssid` = ?,`link_speed` = ?,`isp` = ?,`isSelected` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceTestModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getDeviceList() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceList());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                stmt.bindLong(4, value.getDeviceCounter());
                if (value.getSsid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSsid());
                }
                if (value.getLinkSpeed() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLinkSpeed());
                }
                if (value.getIsp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIsp());
                }
                final int _tmp;
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                // Parameter 9 fills the WHERE clause. For a model with id 3, parameters 1 and 9
                // are both 3, so row 3 is rewritten in place. An id with no matching row updates
                // nothing.
                stmt.bindLong(9, value.getId());
            }
        };
    }

    @Override
    public void insertDevice(DeviceTestModel deviceTestModel) {
        // Room's guard against being called inside a suspending transaction. The write itself runs
        // synchronously on the calling thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceTestModel.insert(deviceTestModel);
            // Marked successful only after the insert returns. If the insert throws, this line is
            // skipped and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDevice(DeviceTestModel deviceTestModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Removes the row with the matching id. The count of removed rows is dropped, so the
            // caller cannot tell whether anything was deleted.
            __deletionAdapterOfDeviceTestModel.handle(deviceTestModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateScan(DeviceTestModel deviceTestModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the same transaction pattern as insertDevice: a failure inside handle leaves
            // the transaction unmarked, so it is rolled back.
            __updateAdapterOfDeviceTestModel.handle(deviceTestModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DeviceTestModel> getAllTests() {
        // Rows are sorted by descending id, so the record with the highest id comes first.
        final String _sql = "SELECT * FROM DeviceTestModel ORDER BY id DESC";
        // The query has no placeholders, hence zero arguments. The statement comes from Room's
        // pool and is handed back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here rather than letting wrong data be read later.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceList = CursorUtil.getColumnIndexOrThrow(_cursor, "device_list");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDeviceCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "device_counter");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            final int _cursorIndexOfLinkSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "link_speed");
            final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            // Sized to the row count up front. An empty table yields an empty list, not null.
            final List<DeviceTestModel> _result = new ArrayList<DeviceTestModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceTestModel _item;
                _item = new DeviceTestModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDeviceList;
                // getString returns null for a NULL column, so null fields written on insert come
                // back as null.
                _tmpDeviceList = _cursor.getString(_cursorIndexOfDeviceList);
                _item.setDeviceList(_tmpDeviceList);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final int _tmpDeviceCounter;
                _tmpDeviceCounter = _cursor.getInt(_cursorIndexOfDeviceCounter);
                _item.setDeviceCounter(_tmpDeviceCounter);
                final String _tmpSsid;
                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                _item.setSsid(_tmpSsid);
                final String _tmpLinkSpeed;
                _tmpLinkSpeed = _cursor.getString(_cursorIndexOfLinkSpeed);
                _item.setLinkSpeed(_tmpLinkSpeed);
                final String _tmpIsp;
                _tmpIsp = _cursor.getString(_cursorIndexOfIsp);
                _item.setIsp(_tmpIsp);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                // Any non-zero value reads as true, matching the 1 or 0 written by insert and
                // update.
                _tmpIsSelected = _tmp != 0;
                _item.setSelected(_tmpIsSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DeviceTestModel getLastInserted() {
        // LIMIT 1 with a descending id returns only the row with the highest id, which is not
        // necessarily the last one written if ids were set explicitly.
        final String _sql = "SELECT * FROM DeviceTestModel ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceList = CursorUtil.getColumnIndexOrThrow(_cursor, "device_list");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDeviceCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "device_counter");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            final int _cursorIndexOfLinkSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "link_speed");
            final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final DeviceTestModel _result;
            // moveToFirst is false on an empty table, and the method then returns null, so callers
            // must check for null.
            if(_cursor.moveToFirst()) {
                _result = new DeviceTestModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpDeviceList;
                _tmpDeviceList = _cursor.getString(_cursorIndexOfDeviceList);
                _result.setDeviceList(_tmpDeviceList);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final int _tmpDeviceCounter;
                _tmpDeviceCounter = _cursor.getInt(_cursorIndexOfDeviceCounter);
                _result.setDeviceCounter(_tmpDeviceCounter);
                final String _tmpSsid;
                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                _result.setSsid(_tmpSsid);
                final String _tmpLinkSpeed;
                _tmpLinkSpeed = _cursor.getString(_cursorIndexOfLinkSpeed);
                _result.setLinkSpeed(_tmpLinkSpeed);
                final String _tmpIsp;
                _tmpIsp = _cursor.getString(_cursorIndexOfIsp);
                _result.setIsp(_tmpIsp);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                _result.setSelected(_tmpIsSelected);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
