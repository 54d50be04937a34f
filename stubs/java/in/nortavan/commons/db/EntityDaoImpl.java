// Replacement of the maker's entity DAO library (one SQLite table per entity class), written for this app.
package in.nortavan.commons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;
import in.nortavan.commons.db.criteria.Criteria;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityDaoImpl {

    private static final String DATABASE_NAME = "bbmovie.db";
    private static final int DATABASE_VERSION = 1;
    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();

    private final Class<?> entityClass;
    private final String table;
    private final List<Field> fields = new ArrayList<Field>();
    private final String createTable;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase createdIn;

    public EntityDaoImpl(Context context, Class<?> entityClass) {
        this.entityClass = entityClass;
        Entity entity = entityClass.getAnnotation(Entity.class);
        table = entity != null && entity.name().length() > 0 ? entity.name() : entityClass.getSimpleName();
        for (Class<?> c = entityClass; c != null && c != CommonsEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        createTable = createTableSql();
        helper = helper(context);
    }

    private static synchronized SQLiteOpenHelper helper(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        SQLiteOpenHelper helper = HELPERS.get(path);
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            HELPERS.put(path, helper);
        }
        return helper;
    }

    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != createdIn) {
            db.execSQL(createTable);
            createdIn = db;
        }
        return db;
    }

    public long add(Object entity) {
        return db().insertOrThrow(quote(table), null, toValues(entity));
    }

    public int modify(Object entity, Criteria criteria) {
        return db().update(quote(table), toValues(entity), criteria.getWhere(), criteria.getWhereArgs());
    }

    public <T> List<T> select(Criteria criteria) {
        return query(criteria.getWhere(), criteria.getWhereArgs(), criteria.getOrderBy());
    }

    public <T> List<T> selectAll() {
        return query(null, null, null);
    }

    public int deleteAll() {
        return db().delete(quote(table), "1", null);
    }

    private static String sqlType(Class<?> type) {
        if (Collection.class.isAssignableFrom(type) || Bitmap.class.isAssignableFrom(type)) {
            return null;
        }
        if (type == Long.class || type == long.class || type == Integer.class || type == int.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                String column = quote(field.getName());
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(String where, String[] whereArgs, String orderBy) {
        String[] columns = new String[fields.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = quote(fields.get(i).getName());
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = db().query(quote(table), columns, where, whereArgs, null, null, orderBy);
        try {
            Constructor<?> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    Field field = fields.get(i);
                    Class<?> type = field.getType();
                    if (cursor.isNull(i)) {
                        if (!type.isPrimitive()) {
                            field.set(entity, null);
                        }
                    } else if (type == Long.class || type == long.class) {
                        field.set(entity, cursor.getLong(i));
                    } else if (type == Integer.class || type == int.class) {
                        field.set(entity, cursor.getInt(i));
                    } else if (type == Boolean.class || type == boolean.class) {
                        field.set(entity, cursor.getInt(i) != 0);
                    } else if (type == Double.class || type == double.class) {
                        field.set(entity, cursor.getDouble(i));
                    } else if (type == Float.class || type == float.class) {
                        field.set(entity, cursor.getFloat(i));
                    } else {
                        field.set(entity, cursor.getString(i));
                    }
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
