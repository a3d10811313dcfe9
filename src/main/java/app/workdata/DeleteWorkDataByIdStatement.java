/*
 * Supplies the shared statement's SQL that removes the work_data row whose id equals the single
 * bound parameter.
 */
package app.workdata;

import db.RoomDatabase;
import db.SharedSQLiteStatement;

public final class DeleteWorkDataByIdStatement extends SharedSQLiteStatement {
    public DeleteWorkDataByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM work_data WHERE id = ?";
    }
}
