/*
 * Flattens a value into a list. The elements of an Iterable or a Java array are appended one by
 * one, and any other value is appended whole.
 */
package net.valnelor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Merges values into a JSONArray.
 */
public class JSONMerger {

    /**
     * Appends the elements of src to target when src is an array or an Iterable (another
     * JSONArray included, even target itself), otherwise appends src itself, null included.
     *
     * @param target the list merged into
     * @param src    the array or value to merge
     */
    public static void merge(List<Object> target, Object src) {
        if (src instanceof Iterable) {
            // Copied first so that merging a list into itself does not change it mid-iteration.
            List<Object> items = new ArrayList<Object>();
            for (Object item : (Iterable<?>) src) {
                items.add(item);
            }
            target.addAll(items);
        } else if (src != null && src.getClass().isArray()) {
            // Array.get boxes primitive elements, so an int[] {1, 2} appends Integer 1 and Integer
            // 2.
            for (int i = 0, n = Array.getLength(src); i < n; i++) {
                target.add(Array.get(src, i));
            }
        } else {
            // Null reaches this branch too, because the array test is guarded by src != null. A
            // Map is not Iterable, so it is added as a single element.
            target.add(src);
        }
    }
}
