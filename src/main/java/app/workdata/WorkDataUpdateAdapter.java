/*
 * Binds a WorkDataEntity into an update of work_data that rewrites all four columns of the row
 * whose id equals the entity's own id. Parameters one to four get the same null handling as the
 * insertion adapter, and a fifth is added for the WHERE clause.
 */
package app.workdata;

import db.EntityAdapter;
import db.RoomDatabase;
import sqlite.SupportSQLiteStatement;

public final class WorkDataUpdateAdapter extends EntityAdapter {
    public WorkDataUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `work_data` SET `id` = ?,`notification` = ?,`trigger` = ?,`with_alarm_manager` = ? WHERE `id` = ?";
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
        final Integer tmp = withAlarmManager == null ? null : withAlarmManager ? 1 : 0;
        if (tmp == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, tmp);
        }

        // The WHERE parameter reuses value.id, so an entity updates its own row. A null id binds
        // NULL, and because id = NULL matches no row, nothing is updated.
        final String whereId = value.id;
        if (whereId == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, whereId);
        }
    }
}
