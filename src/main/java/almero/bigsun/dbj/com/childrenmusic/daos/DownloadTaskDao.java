/*
 * Maps DownloadTask objects to rows of the DOWNLOAD_TASK table and back. Properties gives each
 * field an ordinal, and that ordinal is used for the column order in createTable, as a zero-based
 * cursor offset in readEntity, and plus one as the statement index in bindValues. The _id column
 * is the key, and updateKeyAfterInsert writes the new row id back into the entity.
 */
package almero.bigsun.dbj.com.childrenmusic.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK".
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the key. The ordinal is the column position, so a new property
         * needs matching changes in createTable, bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, Integer.class, "taskId", false, "TASK_ID");
        public final static Property ResourceId = new Property(2, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property FileSize = new Property(6, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property SavePath = new Property(7, String.class, "savePath", false, "SAVE_PATH");
    }


    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag adds IF NOT EXISTS, so creating the table again does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite picks the _id when an insert leaves it null.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" INTEGER," + // 1: taskId
                "\"RESOURCE_ID\" TEXT," + // 2: resourceId
                "\"THUMB\" TEXT," + // 3: thumb
                "\"NAME\" TEXT," + // 4: name
                "\"URL\" TEXT," + // 5: url
                "\"FILE_SIZE\" TEXT," + // 6: fileSize
                "\"SAVE_PATH\" TEXT);"); // 7: savePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // Old values are cleared first so that a null field stays unbound. An unbound parameter is
        // NULL in SQLite, so a null field never keeps the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so column ordinal 0 binds at index 1. A null id leaves
            // the parameter NULL, and the database then assigns one.
            stmt.bindLong(1, id);
        }

        Integer taskId = entity.getTaskId();
        if (taskId != null) {
            // The Integer widens to long, because SQLite stores integers as 64-bit values.
            stmt.bindLong(2, taskId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(7, fileSize);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(8, savePath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity, so offset 0 is read, and a NULL _id returns
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 3, for example,
        // the id is read from column 3 and savePath from column 10. Each NULL column becomes a
        // null field instead of 0 or an empty string.
        DownloadTask entity = new DownloadTask( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // taskId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileSize
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // savePath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Fills an existing entity in the same column order as the constructor call above,
        // overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSavePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // The row id that SQLite returns becomes the entity's id, so the object matches its row
        // after an insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadTask entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO run updates on existing rows.
        return true;
    }

}
