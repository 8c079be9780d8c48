/*
 * Runs one prepared Room query against the database of a UserDao_Impl and converts the rows into
 * UserViewData objects or a single integer. The queryIndex given at construction picks the result
 * shape: 0, 1 and 4 return a list of every row, 3 returns the first row or null, and 2 and every
 * other index return the first column of the first row as an Integer or null. Each call opens its
 * own cursor and closes it before returning, while the query object is only released in finalize.
 * Because of this, the same callable can be invoked more than once and keeps using one bound query
 * until it is garbage-collected.
 */
package com.vivo.walkietalkie.biz_common.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import dbquery.QueryRunner;
import dbutil.DbUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UserViewDataQueryCallable implements Callable<Object> {
    /**
     * Bound statement executed on every call(). No case of call() releases it, so it stays valid
     * between calls until finalize runs.
     */
    public final RoomSQLiteQuery query;
    /**
     * Only its database field is read, and it is the target of the query in every case.
     */
    public final UserDao_Impl dao;
    /**
     * Chooses the branch in both call() and finalize(). Values other than 0 to 4, including
     * negatives, fall to the default branches.
     */
    public final int queryIndex;

    /**
     * Stores the three values without checks. A null dao or query only fails later, when call()
     * dereferences dao.database or finalize() calls release.
     */
    public UserViewDataQueryCallable(UserDao_Impl userDao_Impl, RoomSQLiteQuery roomQuery, int queryIndex) {
        this.queryIndex = queryIndex;
        this.dao = userDao_Impl;
        this.query = roomQuery;
    }

    /**
     * Both the case 4 branch and the default branch release the query, so every queryIndex gives
     * up the query here and not after a call.
     */
    @Override
    public final void finalize() {
        switch (queryIndex) {
            case 4:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    // queryIndex selects whether the query yields a list, a single row or a count
    @Override
    public final Object call() {
        // Each branch opens a fresh cursor and closes it in a finally block, so an exception from
        // a column lookup or row read still closes the cursor before it propagates.
        switch (queryIndex) {
            case 0: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    // Column positions are resolved by name once, before any row is read, so the
                    // loop does not depend on the order of columns in the SELECT. Every column
                    // named here must exist in the query result.
                    int iS_deviceId = DbUtils.getColumnIndexOrThrow(cursor, "deviceId");
                    int iS_productName = DbUtils.getColumnIndexOrThrow(cursor, "productName");
                    int iS_state = DbUtils.getColumnIndexOrThrow(cursor, "state");
                    // The result column named deviceType supplies the fourth constructor argument,
                    // and the one named updateTimeStamp supplies the twelfth.
                    int iS_type = DbUtils.getColumnIndexOrThrow(cursor, "deviceType");
                    int iS_lat = DbUtils.getColumnIndexOrThrow(cursor, "lat");
                    int iS_lng = DbUtils.getColumnIndexOrThrow(cursor, "lng");
                    int iS_locationTime = DbUtils.getColumnIndexOrThrow(cursor, "locationTime");
                    int iS_signalStrenth = DbUtils.getColumnIndexOrThrow(cursor, "signalStrenth");
                    int iS_hasSaved = DbUtils.getColumnIndexOrThrow(cursor, "hasSaved");
                    int iS_bodyCondition = DbUtils.getColumnIndexOrThrow(cursor, "bodyCondition");
                    int iS_devicePower = DbUtils.getColumnIndexOrThrow(cursor, "devicePower");
                    int iS_timeStamp = DbUtils.getColumnIndexOrThrow(cursor, "updateTimeStamp");
                    int iS_isRead = DbUtils.getColumnIndexOrThrow(cursor, "isRead");
                    int iS_intercomStatus = DbUtils.getColumnIndexOrThrow(cursor, "intercomStatus");
                    int iS_onlineState = DbUtils.getColumnIndexOrThrow(cursor, "onlineState");
                    int iS_isRelay = DbUtils.getColumnIndexOrThrow(cursor, "isRelay");
                    int iS_noReminderTime = DbUtils.getColumnIndexOrThrow(cursor, "noReminderTime");
                    int iS_isDeleted = DbUtils.getColumnIndexOrThrow(cursor, "isDeleted");
                    int iS_deviceConnectState = DbUtils.getColumnIndexOrThrow(cursor, "deviceConnectState");
                    int iS_isSeen = DbUtils.getColumnIndexOrThrow(cursor, "isSeen");
                    int iS_hideSound = DbUtils.getColumnIndexOrThrow(cursor, "hideSound");
                    int iS_source = DbUtils.getColumnIndexOrThrow(cursor, "source");
                    int iS_intercomTimestamp = DbUtils.getColumnIndexOrThrow(cursor, "intercomTimestamp");
                    int iS_nickName = DbUtils.getColumnIndexOrThrow(cursor, "nickName");
                    int iS_sosReceiverTime = DbUtils.getColumnIndexOrThrow(cursor, "sosReceiverTime");
                    // The list is presized to the row count. A query that matches no rows yields
                    // an empty list rather than null.
                    ArrayList<UserViewData> arrayList = new ArrayList<>(cursor.getCount());
                    // A freshly opened cursor sits before the first row, so the first moveToNext
                    // lands on row one and the loop visits every row once.
                    while (cursor.moveToNext()) {
                        String strDeviceId = cursor.getString(iS_deviceId);
                        String strName = cursor.getString(iS_productName);
                        int iState = cursor.getInt(iS_state);
                        int iType = cursor.getInt(iS_type);
                        double dLat = cursor.getDouble(iS_lat);
                        double dLng = cursor.getDouble(iS_lng);
                        long lLocationTime = cursor.getLong(iS_locationTime);
                        int iSignal = cursor.getInt(iS_signalStrenth);
                        int iHasSaved = cursor.getInt(iS_hasSaved);
                        String strBodyCondition = cursor.getString(iS_bodyCondition);
                        int iPower = cursor.getInt(iS_devicePower);
                        long lTimeStamp = cursor.getLong(iS_timeStamp);
                        int iIsRead = cursor.getInt(iS_isRead);
                        int iIntercomStatus = cursor.getInt(iS_intercomStatus);
                        int iOnlineState = cursor.getInt(iS_onlineState);
                        boolean isRelay;
                        // Any nonzero stored value counts as true. For example, 1 and 5 both give
                        // true, and only 0 gives false.
                        if (cursor.getInt(iS_isRelay) != 0) {
                            isRelay = true;
                        } else {
                            isRelay = false;
                        }
                        // Arguments are passed positionally, so their order must match the
                        // UserViewData constructor exactly. nickName is the only column tested
                        // with isNull, which makes a SQL NULL there arrive as a Java null. The
                        // other columns are passed as the cursor's getters return them.
                        arrayList.add(new UserViewData(strDeviceId, strName, iState, iType, dLat, dLng, lLocationTime, iSignal, iHasSaved,
                                                      strBodyCondition, iPower, lTimeStamp, iIsRead, iIntercomStatus, iOnlineState, isRelay,
                                                      cursor.getLong(iS_noReminderTime), cursor.getInt(iS_isDeleted),
                                                      cursor.getInt(iS_deviceConnectState), cursor.getInt(iS_isSeen), cursor.getInt(iS_hideSound),
                                                      cursor.getInt(iS_source),
                                                      cursor.getLong(iS_intercomTimestamp),
                                                      cursor.isNull(iS_nickName) ? null : cursor.getString(iS_nickName),
                                                      cursor.getLong(iS_sosReceiverTime)));
                    }
                    // The cursor is closed by the finally block after this value is chosen, and
                    // the list does not refer to the cursor.
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            // Maps rows with the same code as case 0. Any difference between the two results comes
            // only from the query that was bound to this callable.
            case 1: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    int iS_deviceId = DbUtils.getColumnIndexOrThrow(cursor, "deviceId");
                    int iS_productName = DbUtils.getColumnIndexOrThrow(cursor, "productName");
                    int iS_state = DbUtils.getColumnIndexOrThrow(cursor, "state");
                    int iS_type = DbUtils.getColumnIndexOrThrow(cursor, "deviceType");
                    int iS_lat = DbUtils.getColumnIndexOrThrow(cursor, "lat");
                    int iS_lng = DbUtils.getColumnIndexOrThrow(cursor, "lng");
                    int iS_locationTime = DbUtils.getColumnIndexOrThrow(cursor, "locationTime");
                    int iS_signalStrenth = DbUtils.getColumnIndexOrThrow(cursor, "signalStrenth");
                    int iS_hasSaved = DbUtils.getColumnIndexOrThrow(cursor, "hasSaved");
                    int iS_bodyCondition = DbUtils.getColumnIndexOrThrow(cursor, "bodyCondition");
                    int iS_devicePower = DbUtils.getColumnIndexOrThrow(cursor, "devicePower");
                    int iS_timeStamp = DbUtils.getColumnIndexOrThrow(cursor, "updateTimeStamp");
                    int iS_isRead = DbUtils.getColumnIndexOrThrow(cursor, "isRead");
                    int iS_intercomStatus = DbUtils.getColumnIndexOrThrow(cursor, "intercomStatus");
                    int iS_onlineState = DbUtils.getColumnIndexOrThrow(cursor, "onlineState");
                    int iS_isRelay = DbUtils.getColumnIndexOrThrow(cursor, "isRelay");
                    int iS_noReminderTime = DbUtils.getColumnIndexOrThrow(cursor, "noReminderTime");
                    int iS_isDeleted = DbUtils.getColumnIndexOrThrow(cursor, "isDeleted");
                    int iS_deviceConnectState = DbUtils.getColumnIndexOrThrow(cursor, "deviceConnectState");
                    int iS_isSeen = DbUtils.getColumnIndexOrThrow(cursor, "isSeen");
                    int iS_hideSound = DbUtils.getColumnIndexOrThrow(cursor, "hideSound");
                    int iS_source = DbUtils.getColumnIndexOrThrow(cursor, "source");
                    int iS_intercomTimestamp = DbUtils.getColumnIndexOrThrow(cursor, "intercomTimestamp");
                    int iS_nickName = DbUtils.getColumnIndexOrThrow(cursor, "nickName");
                    int iS_sosReceiverTime = DbUtils.getColumnIndexOrThrow(cursor, "sosReceiverTime");
                    // As in case 0, an empty result gives an empty list sized to zero.
                    ArrayList<UserViewData> arrayList2 = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String strDeviceId = cursor.getString(iS_deviceId);
                        String strName = cursor.getString(iS_productName);
                        int iState = cursor.getInt(iS_state);
                        int iType = cursor.getInt(iS_type);
                        double dLat = cursor.getDouble(iS_lat);
                        double dLng = cursor.getDouble(iS_lng);
                        long lLocationTime = cursor.getLong(iS_locationTime);
                        int iSignal = cursor.getInt(iS_signalStrenth);
                        int iHasSaved = cursor.getInt(iS_hasSaved);
                        String strBodyCondition = cursor.getString(iS_bodyCondition);
                        int iPower = cursor.getInt(iS_devicePower);
                        long lTimeStamp = cursor.getLong(iS_timeStamp);
                        int iIsRead = cursor.getInt(iS_isRead);
                        int iIntercomStatus = cursor.getInt(iS_intercomStatus);
                        int iOnlineState = cursor.getInt(iS_onlineState);
                        boolean isRelay;
                        if (cursor.getInt(iS_isRelay) != 0) {
                            isRelay = true;
                        } else {
                            isRelay = false;
                        }
                        // Same positional constructor mapping as case 0. Any change to
                        // UserViewData's parameters has to be made in all four row-mapping
                        // branches.
                        arrayList2.add(new UserViewData(strDeviceId, strName, iState, iType, dLat, dLng, lLocationTime, iSignal, iHasSaved,
                                                        strBodyCondition, iPower, lTimeStamp, iIsRead, iIntercomStatus, iOnlineState, isRelay,
                                                        cursor.getLong(iS_noReminderTime), cursor.getInt(iS_isDeleted),
                                                        cursor.getInt(iS_deviceConnectState), cursor.getInt(iS_isSeen), cursor.getInt(iS_hideSound),
                                                        cursor.getInt(iS_source),
                                                        cursor.getLong(iS_intercomTimestamp),
                                                        cursor.isNull(iS_nickName) ? null : cursor.getString(iS_nickName),
                                                        cursor.getLong(iS_sosReceiverTime)));
                    }
                    return arrayList2;
                } finally {
                    cursor.close();
                }
            }
            // Scalar branch. Only column 0 of the first row is read and any further rows are
            // ignored.
            case 2: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    // A row holding 7 gives Integer 7. No row, or a NULL in column 0, gives null
                    // instead of 0, so callers must handle a null result.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }
            // Single-object branch. It uses the same column set and mapping as the list branches,
            // but reads at most one row.
            case 3: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    int iS_deviceId = DbUtils.getColumnIndexOrThrow(cursor, "deviceId");
                    int iS_productName = DbUtils.getColumnIndexOrThrow(cursor, "productName");
                    int iS_state = DbUtils.getColumnIndexOrThrow(cursor, "state");
                    int iS_type = DbUtils.getColumnIndexOrThrow(cursor, "deviceType");
                    int iS_lat = DbUtils.getColumnIndexOrThrow(cursor, "lat");
                    int iS_lng = DbUtils.getColumnIndexOrThrow(cursor, "lng");
                    int iS_locationTime = DbUtils.getColumnIndexOrThrow(cursor, "locationTime");
                    int iS_signalStrenth = DbUtils.getColumnIndexOrThrow(cursor, "signalStrenth");
                    int iS_hasSaved = DbUtils.getColumnIndexOrThrow(cursor, "hasSaved");
                    int iS_bodyCondition = DbUtils.getColumnIndexOrThrow(cursor, "bodyCondition");
                    int iS_devicePower = DbUtils.getColumnIndexOrThrow(cursor, "devicePower");
                    int iS_timeStamp = DbUtils.getColumnIndexOrThrow(cursor, "updateTimeStamp");
                    int iS_isRead = DbUtils.getColumnIndexOrThrow(cursor, "isRead");
                    int iS_intercomStatus = DbUtils.getColumnIndexOrThrow(cursor, "intercomStatus");
                    int iS_onlineState = DbUtils.getColumnIndexOrThrow(cursor, "onlineState");
                    int iS_isRelay = DbUtils.getColumnIndexOrThrow(cursor, "isRelay");
                    int iS_noReminderTime = DbUtils.getColumnIndexOrThrow(cursor, "noReminderTime");
                    int iS_isDeleted = DbUtils.getColumnIndexOrThrow(cursor, "isDeleted");
                    int iS_deviceConnectState = DbUtils.getColumnIndexOrThrow(cursor, "deviceConnectState");
                    int iS_isSeen = DbUtils.getColumnIndexOrThrow(cursor, "isSeen");
                    int iS_hideSound = DbUtils.getColumnIndexOrThrow(cursor, "hideSound");
                    int iS_source = DbUtils.getColumnIndexOrThrow(cursor, "source");
                    int iS_intercomTimestamp = DbUtils.getColumnIndexOrThrow(cursor, "intercomTimestamp");
                    int iS_nickName = DbUtils.getColumnIndexOrThrow(cursor, "nickName");
                    int iS_sosReceiverTime = DbUtils.getColumnIndexOrThrow(cursor, "sosReceiverTime");
                    // Stays null when the cursor has no rows, and that null is what the caller
                    // receives.
                    UserViewData userViewData = null;
                    // Only the first row is converted. If the query matches several rows, the rest
                    // are skipped silently.
                    if (cursor.moveToFirst()) {
                        String strDeviceId = cursor.getString(iS_deviceId);
                        String strName = cursor.getString(iS_productName);
                        int iState = cursor.getInt(iS_state);
                        int iType = cursor.getInt(iS_type);
                        double dLat = cursor.getDouble(iS_lat);
                        double dLng = cursor.getDouble(iS_lng);
                        long lLocationTime = cursor.getLong(iS_locationTime);
                        int iSignal = cursor.getInt(iS_signalStrenth);
                        int iHasSaved = cursor.getInt(iS_hasSaved);
                        String strBodyCondition = cursor.getString(iS_bodyCondition);
                        int iPower = cursor.getInt(iS_devicePower);
                        long lTimeStamp = cursor.getLong(iS_timeStamp);
                        int iIsRead = cursor.getInt(iS_isRead);
                        int iIntercomStatus = cursor.getInt(iS_intercomStatus);
                        int iOnlineState = cursor.getInt(iS_onlineState);
                        boolean isRelay;
                        if (cursor.getInt(iS_isRelay) != 0) {
                            isRelay = true;
                        } else {
                            isRelay = false;
                        }
                        // Argument order matches the list branches. nickName is again the only
                        // value mapped from SQL NULL to Java null.
                        userViewData = new UserViewData(strDeviceId, strName, iState, iType, dLat, dLng, lLocationTime, iSignal, iHasSaved,
                                                        strBodyCondition, iPower, lTimeStamp, iIsRead, iIntercomStatus, iOnlineState, isRelay,
                                                        cursor.getLong(iS_noReminderTime),
                                                        cursor.getInt(iS_isDeleted),
                                                        cursor.getInt(iS_deviceConnectState), cursor.getInt(iS_isSeen),
                                                        cursor.getInt(iS_hideSound),
                                                        cursor.getInt(iS_source),
                                                        cursor.getLong(iS_intercomTimestamp),
                                                        cursor.isNull(iS_nickName) ? null : cursor.getString(iS_nickName),
                                                        cursor.getLong(iS_sosReceiverTime)
                        );
                    }
                    return userViewData;
                } finally {
                    cursor.close();
                }
            }
            // Third list branch, with code identical to case 0. The row mapping here must be kept
            // in step with cases 0 and 1.
            case 4: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    int iS_deviceId = DbUtils.getColumnIndexOrThrow(cursor, "deviceId");
                    int iS_productName = DbUtils.getColumnIndexOrThrow(cursor, "productName");
                    int iS_state = DbUtils.getColumnIndexOrThrow(cursor, "state");
                    int iS_type = DbUtils.getColumnIndexOrThrow(cursor, "deviceType");
                    int iS_lat = DbUtils.getColumnIndexOrThrow(cursor, "lat");
                    int iS_lng = DbUtils.getColumnIndexOrThrow(cursor, "lng");
                    int iS_locationTime = DbUtils.getColumnIndexOrThrow(cursor, "locationTime");
                    int iS_signalStrenth = DbUtils.getColumnIndexOrThrow(cursor, "signalStrenth");
                    int iS_hasSaved = DbUtils.getColumnIndexOrThrow(cursor, "hasSaved");
                    int iS_bodyCondition = DbUtils.getColumnIndexOrThrow(cursor, "bodyCondition");
                    int iS_devicePower = DbUtils.getColumnIndexOrThrow(cursor, "devicePower");
                    int iS_timeStamp = DbUtils.getColumnIndexOrThrow(cursor, "updateTimeStamp");
                    int iS_isRead = DbUtils.getColumnIndexOrThrow(cursor, "isRead");
                    int iS_intercomStatus = DbUtils.getColumnIndexOrThrow(cursor, "intercomStatus");
                    int iS_onlineState = DbUtils.getColumnIndexOrThrow(cursor, "onlineState");
                    int iS_isRelay = DbUtils.getColumnIndexOrThrow(cursor, "isRelay");
                    int iS_noReminderTime = DbUtils.getColumnIndexOrThrow(cursor, "noReminderTime");
                    int iS_isDeleted = DbUtils.getColumnIndexOrThrow(cursor, "isDeleted");
                    int iS_deviceConnectState = DbUtils.getColumnIndexOrThrow(cursor, "deviceConnectState");
                    int iS_isSeen = DbUtils.getColumnIndexOrThrow(cursor, "isSeen");
                    int iS_hideSound = DbUtils.getColumnIndexOrThrow(cursor, "hideSound");
                    int iS_source = DbUtils.getColumnIndexOrThrow(cursor, "source");
                    int iS_intercomTimestamp = DbUtils.getColumnIndexOrThrow(cursor, "intercomTimestamp");
                    int iS_nickName = DbUtils.getColumnIndexOrThrow(cursor, "nickName");
                    int iS_sosReceiverTime = DbUtils.getColumnIndexOrThrow(cursor, "sosReceiverTime");
                    // Presized to the row count, so an empty result returns an empty list.
                    ArrayList<UserViewData> arrayList2 = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String strDeviceId = cursor.getString(iS_deviceId);
                        String strName = cursor.getString(iS_productName);
                        int iState = cursor.getInt(iS_state);
                        int iType = cursor.getInt(iS_type);
                        double dLat = cursor.getDouble(iS_lat);
                        double dLng = cursor.getDouble(iS_lng);
                        long lLocationTime = cursor.getLong(iS_locationTime);
                        int iSignal = cursor.getInt(iS_signalStrenth);
                        int iHasSaved = cursor.getInt(iS_hasSaved);
                        String strBodyCondition = cursor.getString(iS_bodyCondition);
                        int iPower = cursor.getInt(iS_devicePower);
                        long lTimeStamp = cursor.getLong(iS_timeStamp);
                        int iIsRead = cursor.getInt(iS_isRead);
                        int iIntercomStatus = cursor.getInt(iS_intercomStatus);
                        int iOnlineState = cursor.getInt(iS_onlineState);
                        boolean isRelay;
                        if (cursor.getInt(iS_isRelay) != 0) {
                            isRelay = true;
                        } else {
                            isRelay = false;
                        }
                        arrayList2.add(new UserViewData(strDeviceId, strName, iState, iType, dLat, dLng, lLocationTime, iSignal, iHasSaved,
                                                        strBodyCondition, iPower, lTimeStamp, iIsRead, iIntercomStatus, iOnlineState, isRelay,
                                                        cursor.getLong(iS_noReminderTime), cursor.getInt(iS_isDeleted),
                                                        cursor.getInt(iS_deviceConnectState), cursor.getInt(iS_isSeen), cursor.getInt(iS_hideSound),
                                                        cursor.getInt(iS_source),
                                                        cursor.getLong(iS_intercomTimestamp),
                                                        cursor.isNull(iS_nickName) ? null : cursor.getString(iS_nickName),
                                                        cursor.getLong(iS_sosReceiverTime)));
                    }
                    return arrayList2;
                } finally {
                    cursor.close();
                }
            }
            // Reached by every queryIndex outside 0 to 4. It behaves exactly like case 2 and
            // returns a boxed first-column integer or null.
            default: {
                Cursor cursor = QueryRunner.query(this.dao.database, this.query, false);
                try {
                    // A missing row and a NULL value both give null here, for example when the
                    // query selects an aggregate over no rows.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }
        }
    }
}
