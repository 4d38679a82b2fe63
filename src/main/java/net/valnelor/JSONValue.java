package net.valnelor;

import net.valnelor.factory.DefaultObjectFactory;
import net.valnelor.writer.JsonValueWriter;
import net.valnelor.writer.JsonWriterRegistry;

import java.io.IOException;

public class JSONValue {

    /**
     * Global default style used by every overload that takes no style; it is mutable and shared.
     */
    public static JSONStyle style = JSONStyle.DEFAULT;

    private static final DefaultObjectFactory objectFactory = new DefaultObjectFactory();

    public static JsonWriterRegistry writer = new JsonWriterRegistry();

    /**
     * Encode an object into JSON text and write it to out; writes "null" when it is null.
     *
     * @param value
     *            JSON value object
     * @param out out
     * @param compression style
     */
    public static void writeJSONString(Object value, Appendable out, JSONStyle compression) throws IOException {
        if (value == null) {
            // just append null
            out.append("null");
            return;
        }

        // The writer is resolved by exact class first, then array, then interface, then the
        // default writer.
        Class<?> cls = value.getClass();
        JsonValueWriter valueWriter = writer.getWriter(cls);
        if (valueWriter == null) {
            if (cls.isArray()) {
                valueWriter = JsonWriterRegistry.arrayWriter;
            } else {
                valueWriter = writer.getInterfaceWriter(value.getClass());
                if (valueWriter == null) {
                    valueWriter = JsonWriterRegistry.defaultWriter;
                }
            }

            // register it
            writer.register(valueWriter, cls);
        }

        valueWriter.writeJSONString(value, out, compression);
    }

    /**
     * 转义;
     * @param s
     * @return
     */
    public static String escape(String s) {
        return escape(s, JSONValue.style);
    }

    /**
     * String escape;
     * escape特殊字符;
     * @param s
     * 	input String
     * @return
     * 	escaped String
     */
    public static String escape(String s, JSONStyle compression) {
        // Null in gives null out, not the text null.
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder();
        compression.writeEscaped(s, sb);
        return sb.toString();
    }

    /**
     * write an escaped String into Appendable
     * @param s
     * @param sb store input String
     */
    public static void escape(String s, Appendable sb, JSONStyle compression) {
        // A null string writes nothing.
        if (s == null)
            return;
        compression.writeEscaped(s, sb);
    }
}
