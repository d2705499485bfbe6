// Stand-in for ObjectBox on machines without its native library (see README). The rows live in
// memory, kept per store directory, so a store opened again on the same directory finds them.
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private static final Map<String, Map<Class<?>, Table>> DIRECTORIES = new HashMap<>();

    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(String directory, List<EntityInfo<?>> entities) {
        Map<Class<?>, Table> tables;
        synchronized (DIRECTORIES) {
            tables = DIRECTORIES.computeIfAbsent(directory, key -> new HashMap<>());
        }
        synchronized (tables) {
            for (EntityInfo<?> info : entities) {
                Table table = tables.computeIfAbsent(info.getEntityClass(), key -> new Table());
                boxes.put(info.getEntityClass(), newBox(info, table));
            }
        }
    }

    private <T> Box<T> newBox(EntityInfo<T> info, Table table) {
        return new Box<>(this, info, table);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }

    public synchronized void close() {
        closed = true;
    }

    /** One entity's rows by id; each row maps a property id to its value. */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;
    }
}
