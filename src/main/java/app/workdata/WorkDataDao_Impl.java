/*
 * Builds the insert and update adapters and the two delete statements for work_data from one
 * database handle, so all of them work on that same database. Each is created once in the
 * constructor and held in a public final field, so every use through this object shares the same
 * helpers.
 */
package app.workdata;

import db.RoomDatabase;

public final class WorkDataDao_Impl implements WorkDataDao {

    public final RoomDatabase database;

    public final WorkDataInsertionAdapter insertionAdapter;

    public final WorkDataUpdateAdapter updateAdapter;

    public final DeleteAllWorkDataStatement deleteAllStatement;

    public final DeleteWorkDataByIdStatement deleteByIdStatement;

    public WorkDataDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new WorkDataInsertionAdapter(database);
        this.updateAdapter = new WorkDataUpdateAdapter(database);
        this.deleteAllStatement = new DeleteAllWorkDataStatement(database);
        this.deleteByIdStatement = new DeleteWorkDataByIdStatement(database);
    }

}
