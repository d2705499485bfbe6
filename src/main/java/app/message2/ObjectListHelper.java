/*
 * Wraps a single object in a list through SpUtil.toList.
 */
package app.message2;

import java.util.List;

import collection.SpUtil;

public final class ObjectListHelper {
    public static List wrapInList(Object item) {
        return SpUtil.toList(new Object[]{item});
    }
}
