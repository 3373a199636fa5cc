/*
 * Maps ResourceLike objects to rows of the RESOURCE_LIKE SQLite table for the greenDAO AbstractDao
 * base, which calls these hooks while inserting, loading and updating. createTable and dropTable
 * manage the schema. bindValues writes an entity into a prepared statement, and readEntity and
 * readKey turn a cursor row back into an entity or its key. updateKeyAfterInsert copies the new
 * row id into the entity. The column order in Properties, the CREATE TABLE text, the bind indexes
 * and the cursor offsets must all agree: column k is Property ordinal k, statement index k+1 and
 * cursor offset+k.
 */
package almero.bigsun.dbj.com.childrenmusic.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import almero.bigsun.dbj.com.childrenmusic.daos.models.ResourceLike;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE_LIKE".
 */
public class ResourceLikeDao extends AbstractDao<ResourceLike, Long> {

    public static final String TABLENAME = "RESOURCE_LIKE";

    /**
     * Properties of entity ResourceLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; its Long type lets a null id mean the entity has
         * not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Size = new Property(5, String.class, "size", false, "SIZE");
    }


    public ResourceLikeDao(DaoConfig config) {
        super(config);
    }

    public ResourceLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, createTable can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is TEXT, so size is stored as a string; the trailing comments
        // give each column's Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_LIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESOURCE_ID\" TEXT," + // 1: resourceId
                "\"NAME\" TEXT," + // 2: name
                "\"THUMB\" TEXT," + // 3: thumb
                "\"URL\" TEXT," + // 4: url
                "\"SIZE\" TEXT);"); // 5: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_LIKE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceLike entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // clearing, a value bound for a previous entity would be written again; after clearing,
        // every unbound parameter is NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks the key for the INTEGER PRIMARY KEY
        // column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(2, resourceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(6, size);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ResourceLike readEntity(Cursor cursor, int offset) {
        // Each column is null-checked because Cursor.getLong returns 0 for NULL, which would turn
        // a missing id into 0.
        ResourceLike entity = new ResourceLike( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // size
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceLike entity, int offset) {
        // Refreshes an existing entity in place, using the same column order as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResourceLike entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert row id equals _id; for example, the first
        // row inserted into an empty table gets 1, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ResourceLike entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update calls for this table.
        return true;
    }

}
