/*
 * Stores ResponseBody records in the SQLite table AdResponseBody through Room and reads them back.
 * The constructor builds four reusable statements over the given database: an insert-or-replace, a
 * delete and an update that both pick rows by slotid, and a delete of every row. Each write method
 * runs its statement inside a transaction that commits only if the statement finishes without
 * throwing. The read methods build a RoomSQLiteQuery, map cursor rows to ResponseBody in the same
 * fourteen-column order the writes use, and close the cursor and release the query in finally
 * blocks. The network list is stored as one string, converted by NetWorkConverter in both
 * directions.
 */
package app.response.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.db.IResponseBodyDao;
import com.zero.mediation.db.NetWorkConverter;

import java.util.ArrayList;
import java.util.List;

public class ResponseBodyDaoImpl implements IResponseBodyDao {
    public final RoomDatabase db;

    public final EntityInsertionAdapter insertAdapter;

    /**
     * Shared by the insert and update binders and by both readers, so the network list is written
     * and parsed with one string format.
     */
    public final NetWorkConverter converter = new NetWorkConverter();

    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the statement objects and runs no SQL; each one keeps its query text for the
     * methods below to execute.
     */
    public ResponseBodyDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<ResponseBody>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing row on a unique key
                // replace that row instead of failing, so insertAll also serves as an overwrite.
                return "INSERT OR REPLACE INTO `AdResponseBody`(`code`,`cid`,`rid`,`msg`,`slotid`,`adt`,`adnum`,`navt`,`offdur`,`waitime`,`cwaittime`,`model`,`network`,`lastLoadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResponseBody value) {
                // Bind positions 1 to 14 follow the column list in createQuery; reordering one
                // without the other would store values in the wrong columns.
                stmt.bindLong(1, value.getCode());
                stmt.bindLong(2, value.getCid());
                // Each nullable reference field is checked so that a Java null is stored as SQL
                // NULL.
                if (value.getRid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRid());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMsg());
                }
                if (value.getSlotid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSlotid());
                }
                stmt.bindLong(6, value.getAdt());
                stmt.bindLong(7, value.getAdnum());
                stmt.bindLong(8, value.getNavt());
                stmt.bindLong(9, value.getOffdur());
                stmt.bindLong(10, value.getWaitime());
                stmt.bindLong(11, value.getCwaittime());
                stmt.bindLong(12, value.getModel());
                String _tmp;
                // The network list is flattened to one string, and a null result from the
                // converter is stored as NULL.
                _tmp = converter.fromNetWorkList(value.getNetwork());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                // lastLoadTime is a boxed Long, so a missing load time stays NULL rather than
                // becoming 0.
                if (value.getLastLoadTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getLastLoadTime());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ResponseBody>(db) {
            @Override
            public String createQuery() {
                // Rows are matched on slotid alone, and the other fields of the passed object are
                // ignored. A null slotid binds NULL, and because NULL = NULL is not true in SQL,
                // nothing is deleted.
                return "DELETE FROM `AdResponseBody` WHERE `slotid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResponseBody value) {
                if (value.getSlotid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSlotid());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ResponseBody>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful in update so the change is rolled back. There are 15
                // placeholders: 14 SET values plus the slotid in the WHERE clause.
                return "UPDATE OR ABORT `AdResponseBody` SET `code` = ?,`cid` = ?,`rid` = ?,`msg` = ?,`slotid` = ?,`adt` = ?,`adnum` = ?,`navt` = ?,`offdur` = ?,`waitime` = ?,`cwaittime` = ?,`model` = ?,`network` = ?,`lastLoadTime` = ? WHERE `slotid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResponseBody value) {
                stmt.bindLong(1, value.getCode());
                stmt.bindLong(2, value.getCid());
                if (value.getRid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRid());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMsg());
                }
                // Positions 5 and 15 both take the object's slotid, so the row is found and
                // rewritten under the same key. An object whose slotid matches no row changes
                // nothing.
                if (value.getSlotid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSlotid());
                }
                stmt.bindLong(6, value.getAdt());
                stmt.bindLong(7, value.getAdnum());
                stmt.bindLong(8, value.getNavt());
                stmt.bindLong(9, value.getOffdur());
                stmt.bindLong(10, value.getWaitime());
                stmt.bindLong(11, value.getCwaittime());
                stmt.bindLong(12, value.getModel());
                String _tmp;
                _tmp = converter.fromNetWorkList(value.getNetwork());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                if (value.getLastLoadTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getLastLoadTime());
                }
                if (value.getSlotid() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSlotid());
                }
            }
        };
        // Has no placeholders, so nothing is bound; deleteAll acquires and releases it itself.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM AdResponseBody";
            }
        };
    }

    @Override
    public void insertAll(ResponseBody... value) {
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(value);
            // Marking success before endTransaction is what commits; if the insert throws, this
            // line is skipped and endTransaction rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(ResponseBody value) {
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(value);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(ResponseBody value) {
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(value);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction starts and released in the finally block after it ends,
        // so the shared statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<ResponseBody> getAll() {
        final String _sql = "SELECT * FROM AdResponseBody";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if a column is missing instead of reading a wrong index.
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfRid = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfSlotid = _cursor.getColumnIndexOrThrow("slotid");
            final int _cursorIndexOfAdt = _cursor.getColumnIndexOrThrow("adt");
            final int _cursorIndexOfAdnum = _cursor.getColumnIndexOrThrow("adnum");
            final int _cursorIndexOfNavt = _cursor.getColumnIndexOrThrow("navt");
            final int _cursorIndexOfOffdur = _cursor.getColumnIndexOrThrow("offdur");
            final int _cursorIndexOfWaitime = _cursor.getColumnIndexOrThrow("waitime");
            final int _cursorIndexOfCwaittime = _cursor.getColumnIndexOrThrow("cwaittime");
            final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfLastLoadTime = _cursor.getColumnIndexOrThrow("lastLoadTime");
            // Sized to the row count so the list does not need to grow while it fills.
            final List<ResponseBody> _result = new ArrayList<ResponseBody>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ResponseBody _item;
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpCid;
                _tmpCid = _cursor.getInt(_cursorIndexOfCid);
                final String _tmpRid;
                _tmpRid = _cursor.getString(_cursorIndexOfRid);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final String _tmpSlotid;
                _tmpSlotid = _cursor.getString(_cursorIndexOfSlotid);
                final int _tmpAdt;
                _tmpAdt = _cursor.getInt(_cursorIndexOfAdt);
                final int _tmpAdnum;
                _tmpAdnum = _cursor.getInt(_cursorIndexOfAdnum);
                final int _tmpNavt;
                _tmpNavt = _cursor.getInt(_cursorIndexOfNavt);
                final int _tmpOffdur;
                _tmpOffdur = _cursor.getInt(_cursorIndexOfOffdur);
                final int _tmpWaitime;
                _tmpWaitime = _cursor.getInt(_cursorIndexOfWaitime);
                final int _tmpCwaittime;
                _tmpCwaittime = _cursor.getInt(_cursorIndexOfCwaittime);
                final int _tmpModel;
                _tmpModel = _cursor.getInt(_cursorIndexOfModel);
                final ArrayList _tmpNetwork;
                // Parses the stored string back into the network list with the same converter used
                // for writing.
                _tmpNetwork = this.converter.toNetWorkList(_cursor.getString(_cursorIndexOfNetwork));
                final Long _tmpLastLoadTime;
                // The int fields are read with no null check, but lastLoadTime is tested so that a
                // stored NULL comes back as null instead of a number.
                if (_cursor.isNull(_cursorIndexOfLastLoadTime)) {
                    _tmpLastLoadTime = null;
                } else {
                    _tmpLastLoadTime = _cursor.getLong(_cursorIndexOfLastLoadTime);
                }
                _item = new ResponseBody(_tmpCode,_tmpCid,_tmpRid,_tmpMsg,_tmpSlotid,_tmpAdt,_tmpAdnum,_tmpNavt,_tmpOffdur,_tmpWaitime,_tmpCwaittime,_tmpModel,_tmpNetwork,_tmpLastLoadTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ResponseBody getAdMsgById(String id) {
        // SQLite column names are case-insensitive, so slotId here matches the slotid column. A
        // null id binds NULL, which matches no row, so the method returns null.
        final String _sql = "SELECT * FROM AdResponseBody where slotId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfRid = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfSlotid = _cursor.getColumnIndexOrThrow("slotid");
            final int _cursorIndexOfAdt = _cursor.getColumnIndexOrThrow("adt");
            final int _cursorIndexOfAdnum = _cursor.getColumnIndexOrThrow("adnum");
            final int _cursorIndexOfNavt = _cursor.getColumnIndexOrThrow("navt");
            final int _cursorIndexOfOffdur = _cursor.getColumnIndexOrThrow("offdur");
            final int _cursorIndexOfWaitime = _cursor.getColumnIndexOrThrow("waitime");
            final int _cursorIndexOfCwaittime = _cursor.getColumnIndexOrThrow("cwaittime");
            final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfLastLoadTime = _cursor.getColumnIndexOrThrow("lastLoadTime");
            final ResponseBody _result;
            // Only the first matching row is mapped, and any later rows with the same slotid are
            // ignored.
            if (_cursor.moveToFirst()) {
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpCid;
                _tmpCid = _cursor.getInt(_cursorIndexOfCid);
                final String _tmpRid;
                _tmpRid = _cursor.getString(_cursorIndexOfRid);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final String _tmpSlotid;
                _tmpSlotid = _cursor.getString(_cursorIndexOfSlotid);
                final int _tmpAdt;
                _tmpAdt = _cursor.getInt(_cursorIndexOfAdt);
                final int _tmpAdnum;
                _tmpAdnum = _cursor.getInt(_cursorIndexOfAdnum);
                final int _tmpNavt;
                _tmpNavt = _cursor.getInt(_cursorIndexOfNavt);
                final int _tmpOffdur;
                _tmpOffdur = _cursor.getInt(_cursorIndexOfOffdur);
                final int _tmpWaitime;
                _tmpWaitime = _cursor.getInt(_cursorIndexOfWaitime);
                final int _tmpCwaittime;
                _tmpCwaittime = _cursor.getInt(_cursorIndexOfCwaittime);
                final int _tmpModel;
                _tmpModel = _cursor.getInt(_cursorIndexOfModel);
                final ArrayList _tmpNetwork;
                _tmpNetwork = this.converter.toNetWorkList(_cursor.getString(_cursorIndexOfNetwork));
                final Long _tmpLastLoadTime;
                if (_cursor.isNull(_cursorIndexOfLastLoadTime)) {
                    _tmpLastLoadTime = null;
                } else {
                    _tmpLastLoadTime = _cursor.getLong(_cursorIndexOfLastLoadTime);
                }
                _result = new ResponseBody(_tmpCode,_tmpCid,_tmpRid,_tmpMsg,_tmpSlotid,_tmpAdt,_tmpAdnum,_tmpNavt,_tmpOffdur,_tmpWaitime,_tmpCwaittime,_tmpModel,_tmpNetwork,_tmpLastLoadTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean hasValue() {
        // An empty table gives false, and any row gives true: slotId is the non-null primary key.
        final String _sql = "SELECT slotId FROM AdResponseBody";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                _result = !_cursor.isNull(0);
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
