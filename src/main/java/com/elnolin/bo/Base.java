package com.elnolin.bo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.id.UUIDGenerator;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every entity: key, validity flag, optimistic version and the create/operate times (ms).
 * Column names are the upper-cased property names; the table is the class's TABLE_NAME constant
 * where it has one, else the upper-cased simple class name.
 * <p>
 * On the cash register an entity stores itself in the local SQLite database
 * ({@link Platform#getDatabase()}): {@link #save()} and {@link #delete()} also queue the change for
 * upload in WAITSENDRECORD2, {@link #saveProtocol()} stores data that came from the server as it is.
 */
public abstract class Base extends DataInit implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Short TRUE = Short.valueOf((short) 1);

    public static final Short FALSE = Short.valueOf((short) 0);

    public static final String ID = "ID";

    public static final String ISVALID = "ISVALID";

    public static final String LASTVER = "LASTVER";

    public static final String CREATETIME = "CREATETIME";

    public static final String OPTIME = "OPTIME";

    /**
     * Change log of the cash register: one row per local save, read by the upload.
     */
    private static final String CHANGE_TABLE = "WAITSENDRECORD2";

    private static final UUIDGenerator ID_GENERATOR = new UUIDGenerator();

    private static final Map<Class<?>, String> TABLE_NAMES = new ConcurrentHashMap<Class<?>, String>();

    private static final Map<String, Set<String>> TABLE_COLUMNS = new ConcurrentHashMap<String, Set<String>>();

    private String id;

    private Short isValid;

    private Integer lastVer;

    private Long createTime;

    private Long opTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getIsValid() {
        return isValid;
    }

    public void setIsValid(Short isValid) {
        this.isValid = isValid;
    }

    public Integer getLastVer() {
        return lastVer;
    }

    public void setLastVer(Integer lastVer) {
        this.lastVer = lastVer;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getOpTime() {
        return opTime;
    }

    public void setOpTime(Long opTime) {
        this.opTime = opTime;
    }

    /**
     * Sets the defaults of a new object: valid.
     */
    public void initDefault() {
        setIsValid(TRUE);
    }

    /**
     * A field-by-field copy, id included; clear the id to store the copy as a new row.
     */
    @SuppressWarnings("unchecked")
    public <T extends Base> T copyNew() {
        try {
            return (T) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts or updates this object in the local database and queues the change for upload.
     * Without an id it is a new row: new id, version 0, created now. With an id the version goes
     * up by one and the row is updated (inserted when absent). The operate time is now; a null
     * validity flag becomes valid.
     */
    public void save() {
        SQLiteDatabase db = Platform.getDatabase();
        String table = tableName(getClass());
        long now = System.currentTimeMillis();
        setOpTime(now);
        if (getIsValid() == null) {
            setIsValid(TRUE);
        }
        boolean updated = false;
        if (getId() == null) {
            setId((String) ID_GENERATOR.generate());
            setLastVer(0);
            setCreateTime(now);
        } else {
            setLastVer(getLastVer() == null ? 0 : getLastVer() + 1);
            updated = db.update(table, columnValues(db, table), ID + "=?", new String[] { getId() }) > 0;
        }
        if (!updated) {
            if (getCreateTime() == null) {
                setCreateTime(now);
            }
            db.insertOrThrow(table, null, columnValues(db, table));
        }
        ContentValues change = new ContentValues();
        change.put("NAME", table);
        change.put("SOURCEID", getId());
        change.put(LASTVER, getLastVer());
        db.insertOrThrow(CHANGE_TABLE, null, change);
    }

    /**
     * Stores this object as it is (data from the server or built by a client), replacing a row
     * with the same id; nothing is queued for upload. An object without id gets a new one.
     */
    public void saveProtocol() {
        if (getId() == null) {
            setId((String) ID_GENERATOR.generate());
        }
        SQLiteDatabase db = Platform.getDatabase();
        String table = tableName(getClass());
        db.replaceOrThrow(table, null, columnValues(db, table));
    }

    /**
     * Marks this object invalid and saves it, so the deletion is uploaded too.
     */
    public void delete() {
        setIsValid(FALSE);
        save();
    }

    private static String tableName(Class<?> type) {
        String table = TABLE_NAMES.get(type);
        if (table == null) {
            table = type.getSimpleName().toUpperCase(Locale.ENGLISH);
            try {
                Field field = type.getField("TABLE_NAME");
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    table = (String) field.get(null);
                }
            } catch (NoSuchFieldException e) {
                // no TABLE_NAME: the class name is the table name
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(type.getName(), e);
            }
            TABLE_NAMES.put(type, table);
        }
        return table;
    }

    /**
     * The values of the properties that are columns of the table.
     */
    private ContentValues columnValues(SQLiteDatabase db, String table) {
        Map<String, PropertyDescriptor> properties = propertiesOf(getClass());
        ContentValues values = new ContentValues();
        for (String column : tableColumns(db, table)) {
            PropertyDescriptor pd = properties.get(column);
            if (pd == null) {
                continue;
            }
            Object value = invoke(pd.getReadMethod(), this);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Short) {
                values.put(column, (Short) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof BigDecimal) {
                values.put(column, value.toString());
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private static Set<String> tableColumns(SQLiteDatabase db, String table) {
        Set<String> columns = TABLE_COLUMNS.get(table);
        if (columns == null) {
            columns = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(nameIndex).toUpperCase(Locale.ENGLISH));
                }
            } finally {
                cursor.close();
            }
            if (columns.isEmpty()) {
                throw new IllegalStateException("No table " + table);
            }
            columns = Collections.unmodifiableSet(columns);
            TABLE_COLUMNS.put(table, columns);
        }
        return columns;
    }
}
