// Stand-in for ObjectBox on machines without its native library (see README): runs a built query.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> condition;

    Query(Box<T> box, Predicate<Map<Integer, Object>> condition) {
        this.box = box;
        this.condition = condition;
    }

    public List<T> find() {
        return box.find(condition);
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    public long remove() {
        List<T> found = find();
        box.remove(found);
        return found.size();
    }
}
