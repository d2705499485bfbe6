// Stand-in for ObjectBox on machines without its native library (see README). Conditions join
// with "and", as they do when no operator is given between them.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    private final Box<T> box;
    private Predicate<Map<Integer, Object>> condition = row -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() == value);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return where(property, stored -> stored instanceof String && (order == StringOrder.CASE_SENSITIVE
                ? stored.equals(value) : ((String) stored).equalsIgnoreCase(value)));
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() < value);
    }

    public QueryBuilder<T> and() {
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, condition);
    }

    private QueryBuilder<T> where(Property<T> property, Predicate<Object> test) {
        Predicate<Map<Integer, Object>> before = condition;
        condition = row -> before.test(row) && test.test(row.get(property.id));
        return this;
    }
}
