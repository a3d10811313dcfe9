/*
 * Supplies the shared statement's SQL that removes every row of the work_data table; it has no
 * parameters to bind.
 */
package app.workdata;

import db.RoomDatabase;
import db.SharedSQLiteStatement;

public final class DeleteAllWorkDataStatement extends SharedSQLiteStatement {
    public DeleteAllWorkDataStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM work_data";
    }
}
