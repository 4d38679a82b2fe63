/*
 * Maps value classes to the writers JSONValue uses. getWriter checks an exact-class table,
 * preloaded with String and Boolean and extended by register. getInterfaceWriter scans an ordered
 * supertype table when there is no exact match. The shared writers hand elements and map values
 * back to JSONValue.writeJSONString, so nested collections go through the registry again.
 * arrayWriter copies a Java array into a list and reuses IterableWriter, while the style supplies
 * brackets, separators, padding, quoting and null handling.
 */
package net.valnelor.writer;

import net.valnelor.JSONAware;
import net.valnelor.JSONAwareEx;
import net.valnelor.JSONStreamAware;
import net.valnelor.JSONStreamAwareEx;
import net.valnelor.JSONStyle;
import net.valnelor.JSONValue;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The writers JSONValue looks up by a value's class: exact classes first (filled as classes are
 * met), then the supertypes below in their order.
 */
public class JsonWriterRegistry {

    /**
     * Writes an Iterable as a JSON array, each element through JSONValue.
     */
    public static class IterableWriter implements JsonValueWriter<Iterable<?>> {

        /**
         * Start padding comes once, before the first element; every later element gets a separator
         * and then element padding. An empty Iterable writes only the start and end marks.
         */
        public void writeIterable(Iterable<?> list, Appendable out, JSONStyle compression) throws IOException {
            compression.writeArrayStart(out);
            boolean first = true;
            for (Object item : list) {
                if (first) {
                    compression.writeArrayStartPadding(out);
                    first = false;
                } else {
                    compression.writeArrayElementSeparator(out);
                    compression.writeArrayElementPadding(out);
                }
                // Nulls stay in arrays whatever the style: dropping one would shift the others.
                JSONValue.writeJSONString(item, out, compression);
            }
            compression.writeArrayEnd(out);
        }

        @Override
        public void writeJSONString(Iterable<?> value, Appendable out, JSONStyle compression) throws IOException {
            writeIterable(value, out, compression);
        }
    }

    public final static IterableWriter iterableWriter = new IterableWriter();

    /** Any Java array, of objects or of primitives, as a JSON array. */
    public final static JsonValueWriter<Object> arrayWriter = new JsonValueWriter<Object>() {
        @Override
        public void writeJSONString(Object value, Appendable out, JSONStyle compression) throws IOException {
            List<Object> items = new ArrayList<Object>();
            // Each element is boxed by Array.get, so an int[] {1, 2} is written as a two-element
            // array, with each element sent through JSONValue.
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                items.add(Array.get(value, i));
            }
            iterableWriter.writeIterable(items, out, compression);
        }
    };

    /** Any other value as a JSON string of its toString(); also the writer of String. */
    public final static JsonValueWriter<Object> defaultWriter = new JsonValueWriter<Object>() {
        @Override
        public void writeJSONString(Object value, Appendable out, JSONStyle compression) throws IOException {
            // Passes the text to the style, which decides quoting and escaping.
            compression.writeValue(out, value.toString());
        }
    };

    /** Numbers and booleans as their own text. */
    private final static JsonValueWriter<Object> plainWriter = new JsonValueWriter<Object>() {
        @Override
        public void writeJSONString(Object value, Appendable out, JSONStyle compression) throws IOException {
            // Appended with no quotes and no escaping, so Double 1.5 becomes 1.5 and Boolean.TRUE
            // becomes true.
            out.append(value.toString());
        }
    };

    /** A Map as a JSON object, its keys as strings; null values are left out when the style ignores nulls. */
    private final static JsonValueWriter<Map<?, ?>> mapWriter = new JsonValueWriter<Map<?, ?>>() {
        @Override
        public void writeJSONString(Map<?, ?> value, Appendable out, JSONStyle compression) throws IOException {
            compression.writeObjectStart(out);
            boolean first = true;
            for (Map.Entry<?, ?> entry : value.entrySet()) {
                // A skipped entry leaves first unchanged, so the comma logic stays correct. For
                // {a:null, b:1} with ignoreNull on, only b is written and no separator comes
                // before it.
                if (entry.getValue() == null && compression.isIgnoreNull()) {
                    continue;
                }
                if (first) {
                    compression.writeObjectStartPadding(out);
                    first = false;
                } else {
                    compression.writeObjectEntrySeparator(out);
                    compression.writeObjectEntryPadding(out);
                }
                // String.valueOf writes a null key as "null" and any other key as its toString().
                String key = String.valueOf(entry.getKey());
                // A bare key is appended unescaped, so this quoting decision is all that keeps a
                // key from breaking the output.
                if (compression.needsQuotingKey(key)) {
                    out.append('"');
                    JSONValue.escape(key, out, compression);
                    out.append('"');
                } else {
                    out.append(key);
                }
                compression.writeKeyValueSeparator(out);
                JSONValue.writeJSONString(entry.getValue(), out, compression);
            }
            compression.writeObjectEnd(out);
        }
    };

    /**
     * A ConcurrentHashMap lets register and getWriter run on different threads. It rejects null
     * keys and values, so register with a null writer or class throws.
     */
    private final Map<Class<?>, JsonValueWriter<?>> classWriters = new ConcurrentHashMap<Class<?>, JsonValueWriter<?>>();

    /** Checked in this order, so a value's own JSON methods win over its being a Map or Iterable. */
    private final Map<Class<?>, JsonValueWriter<?>> interfaceWriters = new LinkedHashMap<Class<?>, JsonValueWriter<?>>();

    public JsonWriterRegistry() {
        // String goes to defaultWriter, which lets the style quote and escape it; Boolean is
        // written as plain true or false.
        classWriters.put(String.class, defaultWriter);
        classWriters.put(Boolean.class, plainWriter);
        // The Ex variants are inserted before their plain counterparts. A class implementing both
        // JSONStreamAwareEx and JSONStreamAware therefore receives the style-aware call.
        interfaceWriters.put(JSONStreamAwareEx.class, new JsonValueWriter<JSONStreamAwareEx>() {
            @Override
            public void writeJSONString(JSONStreamAwareEx value, Appendable out, JSONStyle compression) throws IOException {
                value.writeJSONString(out, compression);
            }
        });
        interfaceWriters.put(JSONAwareEx.class, new JsonValueWriter<JSONAwareEx>() {
            @Override
            public void writeJSONString(JSONAwareEx value, Appendable out, JSONStyle compression) throws IOException {
                out.append(value.toJSONString(compression));
            }
        });
        interfaceWriters.put(JSONStreamAware.class, new JsonValueWriter<JSONStreamAware>() {
            @Override
            public void writeJSONString(JSONStreamAware value, Appendable out, JSONStyle compression) throws IOException {
                // The style is not passed on: a plain JSONStreamAware writes in its own format.
                value.writeJSONString(out);
            }
        });
        interfaceWriters.put(JSONAware.class, new JsonValueWriter<JSONAware>() {
            @Override
            public void writeJSONString(JSONAware value, Appendable out, JSONStyle compression) throws IOException {
                out.append(value.toJSONString());
            }
        });
        interfaceWriters.put(Map.class, mapWriter);
        interfaceWriters.put(Iterable.class, iterableWriter);
        // Number comes last, so Integer, Long, BigDecimal and the like resolve here and are
        // written as plain text.
        interfaceWriters.put(Number.class, plainWriter);
    }

    /** The writer registered for exactly this class, or null. */
    public JsonValueWriter<?> getWriter(Class<?> cls) {
        return classWriters.get(cls);
    }

    /** The first writer whose interface (or Number) the class is assignable to, or null. */
    public JsonValueWriter<?> getInterfaceWriter(Class<?> cls) {
        for (Map.Entry<Class<?>, JsonValueWriter<?>> entry : interfaceWriters.entrySet()) {
            // isAssignableFrom is true when cls is the key type or a subtype of it. An ArrayList
            // therefore matches Iterable, and a HashMap matches Map first because Map is checked
            // earlier.
            if (entry.getKey().isAssignableFrom(cls)) {
                return entry.getValue();
            }
        }
        // A plain Object or a Java array matches none of these types and gets null.
        return null;
    }

    /** Makes writer the one used for exactly this class from now on. */
    public void register(JsonValueWriter<?> writer, Class<?> cls) {
        // Replaces any earlier writer for cls, including the preloaded String and Boolean ones.
        classWriters.put(cls, writer);
    }
}
