/*
 * Puts one object into a list via SpUtil.toList, as ObjectListHelper does.
 */
package app.message2;

import java.util.List;

import collection.SpUtil;

public final class ObjectListWrapper {
    public static List wrapInList(Object item) {
        return SpUtil.toList(new Object[]{item});
    }
}
