/*
 * Sorts a list in place with Collections.sort, using a comparator that reads each named property
 * by reflection. It tries a public get or is getter first, then a declared field up the class
 * chain. Fields are compared in order and the first nonzero result decides. Lists that are null or
 * have fewer than two elements are left untouched.
 */
package com.obdenix.brokermarkclientv2.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按对象的字段（或其 getter）给列表排序。order 为 "desc" 时降序，其余（含 null）升序；
 * 数字按大小、其余按文字比较，取不到的值排在最前。
 */
public class SortListUtil {
    public static final String DESC = "desc";

    public static <T> void sort(List<T> list, String field, String order) {
        sort(list, new String[]{field}, new String[]{order});
    }

    /** 依次按 fields 排序，orders[i] 为第 i 个字段的顺序，缺省为升序 */
    public static <T> void sort(List<T> list, final String[] fields, final String[] orders) {
        if (list == null || list.size() < 2) {
            return;
        }
        // Collections.sort is stable, so elements equal on every field keep their relative order.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (int i = 0; i < fields.length; i++) {
                    int c = compareValues(getValue(a, fields[i]), getValue(b, fields[i]));
                    // A missing order, or a null orders array, means ascending. For example,
                    // fields {"price", "name"} with orders {"desc"} sort by price descending, then
                    // by name ascending for equal prices.
                    if (orders != null && i < orders.length && DESC.equalsIgnoreCase(orders[i])) {
                        // Negating also moves null values, which compareValues puts first, to the
                        // end for a descending field.
                        c = -c;
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            // A null value is smaller than any non-null one: compare(null, 5) is -1 and two nulls
            // are equal.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            // Numbers of different types compare by value, so an Integer 3 sorts before a Long 10.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of the same Comparable class use their natural order; other values compare by
        // their toString text. Strings "10" and "9" compare as text, so "10" comes first.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Object getValue(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        // For example, "price" becomes "Price", and getPrice() then isPrice() are tried. An empty
        // name throws StringIndexOutOfBoundsException at charAt(0).
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                // getMethod finds only public methods, inherited ones included. Any exception,
                // even one thrown inside the getter, moves on to the next attempt.
                Method m = obj.getClass().getMethod(prefix + cap);
                return m.invoke(obj);
            } catch (Exception e) {
                // 没有该 getter
            }
        }
        // Walks from the object's class up to Object, so private fields declared in a superclass
        // are found too.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(obj);
            } catch (Exception e) {
                // 在父类中找
            }
        }
        // A property with neither a getter nor a field gives null, which sorts as smallest.
        return null;
    }
}
