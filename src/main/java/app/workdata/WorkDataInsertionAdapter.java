/*
 * Turns a WorkDataEntity into the four parameters of an insert into work_data, in the column order
 * id, notification, trigger, with_alarm_manager. bind casts the untyped entity, so any other
 * object type throws ClassCastException. Each null field is bound as SQL NULL rather than skipped.
 */
package app.workdata;

import db.EntityAdapter;
import db.RoomDatabase;
import sqlite.SupportSQLiteStatement;

public final class WorkDataInsertionAdapter extends EntityAdapter {
    public WorkDataInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // On a uniqueness conflict SQLite deletes the existing row and then inserts this one, so
        // an insert whose key already exists replaces the whole row.
        return "INSERT OR REPLACE INTO `work_data` (`id`,`notification`,`trigger`,`with_alarm_manager`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object ent) {
        final WorkDataEntity value = (WorkDataEntity) ent;
        final String id = value.id;
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }

        final byte[] notification = value.notification;
        if (notification == null) {
            statement.bindNull(2);
        } else {
            statement.bindBlob(2, notification);
        }

        final byte[] trigger = value.trigger;
        if (trigger == null) {
            statement.bindNull(3);
        } else {
            statement.bindBlob(3, trigger);
        }

        final Boolean withAlarmManager = value.withAlarmManager;
        // The nullable Boolean keeps three states: null binds NULL, true binds 1 and false binds
        // 0.
        final Integer tmp = withAlarmManager == null ? null : withAlarmManager ? 1 : 0;
        if (tmp == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, tmp);
        }
    }
}
