// Stand-in for MigrationHelper of GreenDaoUpgradeHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper),
// which no registry serves: the one call MySQLiteOpenHelper makes, keeping every row of the listed
// tables across a schema upgrade by copying the columns that the old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    /**
     * Renames each existing table aside, creates the new tables through the DAO classes' static
     * createTable(Database, boolean), copies the shared columns back and drops the old tables.
     * A new NOT NULL column without a default gets 0 so that no row is refused.
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        db.beginTransaction();
        try {
            List<String> tables = new ArrayList<>();
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                String table = new DaoConfig(database, daoClass).tablename;
                tables.add(table);
                if (columns(db, table).isEmpty()) {
                    continue;
                }
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + TEMP_SUFFIX + "\"");
            }
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, database, true);
            }
            for (String table : tables) {
                Map<String, Boolean> oldColumns = columns(db, table + TEMP_SUFFIX);
                if (oldColumns.isEmpty()) {
                    continue;
                }
                StringBuilder into = new StringBuilder();
                StringBuilder select = new StringBuilder();
                List<Object> args = new ArrayList<>();
                for (Map.Entry<String, Boolean> column : columns(db, table).entrySet()) {
                    String name = column.getKey();
                    if (oldColumns.containsKey(name)) {
                        select.append(select.length() == 0 ? "" : ",").append('"').append(name).append('"');
                    } else if (column.getValue()) {
                        select.append(select.length() == 0 ? "" : ",").append('?');
                        args.add(0);
                    } else {
                        continue;
                    }
                    into.append(into.length() == 0 ? "" : ",").append('"').append(name).append('"');
                }
                if (into.length() > 0) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select
                            + " FROM \"" + table + TEMP_SUFFIX + "\"", args.toArray());
                }
                db.execSQL("DROP TABLE \"" + table + TEMP_SUFFIX + "\"");
            }
            db.setTransactionSuccessful();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create table for migration", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Column names of a table, each mapped to whether it is NOT NULL without a default; empty when
     * the table does not exist.
     */
    private static Map<String, Boolean> columns(SQLiteDatabase db, String table) {
        Map<String, Boolean> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0
                        && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                        && cursor.getInt(cursor.getColumnIndex("pk")) == 0;
                columns.put(cursor.getString(cursor.getColumnIndex("name")), notNull);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
