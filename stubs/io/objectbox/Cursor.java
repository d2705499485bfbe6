// Stand-in for ObjectBox on machines without its native library (see README). The entity cursors
// hand each put to the collect methods in chunks: flag 1 starts a row, flag 2 completes it under
// the given key (0 asks for a new id) and returns the id; a property id of 0 marks an unused slot.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;
    BoxStore.Table table;
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        OPEN.put(cursor, this);
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    void close() {
        OPEN.remove(cursor);
    }

    private long collect(long key, int flags, Object... slots) {
        if ((flags & PUT_FLAG_FIRST) != 0 || row == null) {
            row = new HashMap<>();
        }
        for (int i = 0; i < slots.length; i += 2) {
            int propertyId = (Integer) slots[i];
            if (propertyId != 0) {
                row.put(propertyId, slots[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        long id = key != 0 ? key : table.lastId + 1;
        table.lastId = Math.max(table.lastId, id);
        row.put(entityInfo.getIdProperty().id, id);
        table.rows.put(id, row);
        row = null;
        return id;
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return OPEN.get(cursor).collect(keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return OPEN.get(cursor).collect(keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return OPEN.get(cursor).collect(keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idBytes, valueBytes, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3,
                idFloat, valueFloat, idDouble, valueDouble);
    }
}
