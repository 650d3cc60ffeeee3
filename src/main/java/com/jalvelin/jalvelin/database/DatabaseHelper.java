/*
 * Owns the app's SQLite database file through one process-wide helper opened at schema version 13.
 * onCreate builds every table for a fresh install, and onUpgrade brings an older file forward in
 * ascending steps keyed on the old version. The create* methods hold the current table definitions
 * and serve both paths, so changing one affects new installs and upgrades alike. isColumnMissing
 * guards the columns that an earlier upgrade path may already have added.
 */
package com.jalvelin.jalvelin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseHelper instance = null;

    /**
     * Synchronized so two threads racing on first use cannot build two helpers over the same file;
     * the first caller's Context is the one kept and later contexts are ignored.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // A file already at 13 skips onUpgrade; any lower version runs the matching steps there.
        super(context, "sportcool.db", null, 13);
    }

    /**
     * Creates nothing, though onCreate still calls it; DDL added here would reach only fresh
     * installs unless onUpgrade also calls it.
     */
    private void createReservedTable(SQLiteDatabase db) {
    }
    
    
    /**
     * duration is part of the current definition, so only a file already at version 12 needs it
     * added by ALTER in onUpgrade.
     */
    private void createStepTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append("t_step").append(" (");
        sql.append("_id").append(" integer primary key autoincrement, ");
        sql.append("user_id").append(" integer,");
        sql.append("time").append(" varchar(50),");
        sql.append("step").append(" integer,");
        sql.append("distance").append(" varchar(50),");
        sql.append("calories").append(" varchar(50),");
        sql.append("duration").append(" integer");
        sql.append(")");
        db.execSQL(sql.toString());
    }
    
    
    private boolean isColumnMissing(String tableName, String columnName,
            SQLiteDatabase db) {
        String sql = "pragma table_info(" + tableName + ")";
        Cursor cursor = db.rawQuery(sql, new String[0]);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (name.equals(columnName)) {
                // Closed on both exits so the early return does not leave the cursor open.
                cursor.close();
                return false;
            }
        }
        cursor.close();
        return true;
    }

    private void createCircleNoticeTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append("t_circle_notice").append(" (");
        sql.append("_id").append(" integer primary key autoincrement, ");
        sql.append("user_id").append(" varchar(50),");
        sql.append("msg").append(" varchar(50),");
        // time defaults to the insertion moment, so inserts can omit it.
        sql.append("time")
                .append(" TimeStamp NOT NULL DEFAULT CURRENT_TIMESTAMP");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private void createVerifyInfoTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append("t_verify_info").append(" (");
        sql.append("_id").append(" integer primary key autoincrement, ");
        sql.append("uid").append(" INTEGER, ");
        sql.append("sport_id").append(" INTEGER, ");
        sql.append("status").append(" INTEGER, ");
        sql.append("name").append(" varchar(50)");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private void createVerifyInfoPhotoTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append("t_verify_info_photo").append(" (");
        sql.append("_id").append(" integer primary key autoincrement, ");
        sql.append("sport_id").append(" INTEGER, ");
        sql.append("uid").append(" INTEGER, ");
        sql.append("image_id").append(" varchar(50), ");
        sql.append("height").append(" INTEGER, ");
        sql.append("width").append(" INTEGER, ");
        sql.append("size").append(" INTEGER, ");
        sql.append("local_path").append(" varchar(255), ");
        sql.append("url").append(" varchar(255)");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Builds the two chat tables: msgsource has one row per (source_type, source_id, user_id) and
     * msg one row per uuid, with indexes for lookups by read flag, time, user, uuid and
     * parent_uuid. The locale is set before any CREATE.
     */
    private void createMessageTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.setLocale(Locale.CHINA);
        sqLiteDatabase.execSQL("CREATE TABLE [msgsource] ( [uuid] CHAR,[user_id] INT,[parent_uuid] CHAR, [source_type] INT, [source_id] INT, [source_jid] CHAR, [source_name] CHAR, [source_head_at] INT, [last_text] CHAR, [last_time] DATETIME, [time] DATETIME,[issend] INT DEFAULT (1),  [read] INT DEFAULT (0), CONSTRAINT [sqlite_autoindex_msgsource_1] PRIMARY KEY ([source_type], [source_id], [user_id]));");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msgsource_read] ON [msgsource] ([read]);");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msgsource_time] ON [msgsource] ([time]);");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msgsource_user_id] ON [msgsource] ([user_id]);");
        // uuid must be unique across msgsource even though it is not part of the primary key.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX [idx_msgsource_uuid] ON [msgsource] ([uuid]);");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msgsource_parent_uuid] ON [msgsource] ([parent_uuid]);");
        // msg is keyed by uuid alone, so inserting an existing uuid fails instead of adding a
        // duplicate.
        sqLiteDatabase.execSQL("CREATE TABLE [msg] ([uuid] CHAR, [source_uuid] CHAR, [event] CHAR, [msg_type] INT DEFAULT (0), [from_id] INT, [from_jid] CHAR, [from_name] CHAR, [from_head_at] INT, [to_id] INT, [to_jid] CHAR, [to_name] CHAR,[to_head_at] INT, [url] CHAR,[voc_url] TEXT,[voc_len] INT,[pic_url] CHAR,[pic_width] INT,[pic_height] INT,[loc_lat] FLOAT,[loc_lng] FLOAT,[loc_name] CHAR,[news_title] CHAR,[news_cover] CHAR,[news_url] CHAR,[news_created_at] CHAR,[text] CHAR,[time] DATETIME, [read] INT DEFAULT (0), [issend] INT DEFAULT (1), CONSTRAINT [sqlite_autoindex_msg_1] PRIMARY KEY ([uuid]));");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msg_source_uuid] ON [msg] ([source_uuid]);");
        sqLiteDatabase.execSQL("CREATE INDEX [idx_msg_time] ON [msg] ([time]);");
    }

    private void createServiceTable(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append("t_service").append(" (");
        sql.append("_id").append(" integer primary key autoincrement, ");
        sql.append("id").append(" INTEGER, ");
        sql.append("description").append(" varchar(255), ");
        sql.append("head_url").append(" varchar(255), ");
        sql.append("is_following").append(" INTEGER, ");
        sql.append("receive_id").append(" INTEGER, ");
        sql.append("receive_jid").append(" varchar(50), ");
        sql.append("name").append(" varchar(50) ");
        sql.append(")");
        sqLiteDatabase.execSQL(sql.toString());
    }

    /**
     * title, cover and description are added unconditionally. url is guarded because files rebuilt
     * by the oldVersion <= 4 branch already have it from createMessageTables, and adding it twice
     * would throw.
     */
    private void addMsgExtraColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE msg ADD title varchar(255) ");
        db.execSQL("ALTER TABLE msg ADD cover varchar(255) ");
        if (isColumnMissing("msg", "url", db)) {
            db.execSQL("ALTER TABLE msg ADD url varchar(255) ");
        }
        db.execSQL("ALTER TABLE msg ADD description varchar(255) ");
    }
    
    private void migrateColumns(SQLiteDatabase db) {
        // parent_uuid on msgsource stands for the whole group of news columns on msg, so they are
        // added together or not at all; files rebuilt in the <= 4 branch already have them and
        // skip the block.
        if (isColumnMissing("msgsource", "parent_uuid", db)) {
            db.execSQL("ALTER TABLE [msgsource] ADD COLUMN [parent_uuid] CHAR;");
            db.execSQL("CREATE INDEX [idx_msgsource_parent_uuid] ON [msgsource] ([parent_uuid]);");
            db.execSQL("ALTER TABLE [msg] ADD COLUMN [news_title] CHAR;");
            db.execSQL("ALTER TABLE [msg] ADD COLUMN [news_cover] CHAR;");
            db.execSQL("ALTER TABLE [msg] ADD COLUMN [news_url] CHAR;");
            db.execSQL("ALTER TABLE [msg] ADD COLUMN [news_created_at] CHAR;");
        }

        Cursor cursor = db.rawQuery("pragma table_info(t_service)", new String[0]);
        if (cursor.getColumnCount() == 0) {
            createServiceTable(db);
        }
        cursor.close();
    }

    /**
     * Runs only for a file with no tables, so a new table has to be added both here and in an
     * onUpgrade branch.
     */
    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        db.setLocale(Locale.CHINA);

        createVerifyInfoTable(db);
        createVerifyInfoPhotoTable(db);
        createMessageTables(db);
        createReservedTable(db);
        createServiceTable(db);
        createCircleNoticeTable(db);
        createStepTable(db);
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {

        // Versions 4 and below drop and recreate the verify and message tables, discarding their
        // rows; version 5 instead only gains the msg issend column.
        if (oldVersion <= 4) {
            db.execSQL("DROP TABLE IF EXISTS t_verify_info");
            createVerifyInfoTable(db);
            db.execSQL("DROP TABLE IF EXISTS t_verify_info_photo");
            createVerifyInfoPhotoTable(db);
            db.execSQL("DROP TABLE IF EXISTS msgsource");
            db.execSQL("DROP TABLE IF EXISTS msg");
            createMessageTables(db);
        } else if (oldVersion == 5) {
            db.execSQL("ALTER TABLE msg ADD issend INTEGER NULL DEFAULT 1");
        }

        // These checks are independent ifs, so an old file passes through every later step.
        // Example: oldVersion 6 runs addMsgExtraColumns, migrateColumns, the circle notice table
        // and the step table, in that order.
        if (oldVersion <= 7) {
            addMsgExtraColumns(db);
        }

        if (oldVersion < 10) {
            migrateColumns(db);
        }
        
        if(oldVersion<=11){
            createCircleNoticeTable(db);
        }
        
        // createStepTable already includes duration, so files below 12 get it here and only a file
        // at exactly 12 takes the ALTER below.
        if (oldVersion < 12) {
            createStepTable(db);
        }
 
        if (oldVersion == 12) {
            db.execSQL("ALTER TABLE t_step ADD duration integer;");
        
        }
    }
}
