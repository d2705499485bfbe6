// Stand-in for ObjectBox on machines without its native library (see README). Puts go through the
// entity's own cursor; reads build a new entity and set its fields from the stored row by name.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Box<T> {
    private static final AtomicLong HANDLES = new AtomicLong();

    private final BoxStore store;
    private final EntityInfo<T> info;
    private final BoxStore.Table table;

    Box(BoxStore store, EntityInfo<T> info, BoxStore.Table table) {
        this.store = store;
        this.info = info;
        this.table = table;
    }

    public long put(T entity) {
        synchronized (table) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), HANDLES.incrementAndGet(), store);
            cursor.table = table;
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public void remove(Collection<T> entities) {
        synchronized (table) {
            for (T entity : entities) {
                table.rows.remove(info.getIdGetter().getId(entity));
            }
        }
    }

    public void removeAll() {
        synchronized (table) {
            table.rows.clear();
        }
    }

    /** The entities whose rows pass the test, in id order. */
    public List<T> find(Predicate<Map<Integer, Object>> test) {
        List<T> found = new ArrayList<>();
        synchronized (table) {
            for (Map<Integer, Object> row : table.rows.values()) {
                if (test.test(row)) {
                    found.add(read(row));
                }
            }
        }
        return found;
    }

    private T read(Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = row.get(property.id);
                if (value != null) {
                    Field field = field(info.getEntityClass(), property.name);
                    field.set(entity, convert(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == boolean.class || type == Boolean.class) return number.longValue() != 0;
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        return value;
    }
}
