package net.valnelor;

import net.valnelor.writer.JsonWriterRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list that serializes itself as a JSON array; toString() gives JSON text, not the ArrayList
 * format.
 */
public class JSONArray extends ArrayList<Object> implements
        List<Object>, JSONAwareEx, JSONStreamAwareEx {

    private static final long serialVersionUID = 9106884089231309568L;

    /** Convert a list to JSON text using the global style.
     * @param list
     *   A collection can be cast to a List.
     * @return JSON text, or "null" if list is null.
     */
    public static String toJSONString(List<? extends Object> list) {
        // Reads JSONValue.style on each call, so changing it affects later calls.
        return toJSONString(list, JSONValue.style);
    }

    /**
     * 列表转换为字符串;
     * @param list
     * @param compression
     * @return
     */
    public static String toJSONString(List<? extends Object> list, JSONStyle compression){
        StringBuilder sb = new StringBuilder();
        try{
            writeJSONString(list, sb, compression);
        } catch(IOException impossible){
        }
        return sb.toString();
    }

    /**
     * Encode an iterable into JSON text and write it to out; writes "null" when it is null.
     *
     * @param list
     * @param out
     * @param compression
     * @throws IOException
     */
    public static void writeJSONString(Iterable<? extends Object> list,	Appendable out, JSONStyle compression) throws IOException {
        if (list == null) {
            out.append("null");
        } else {
            JsonWriterRegistry.iterableWriter.writeIterable(list, out, compression);
        }
    }

    /**
     * Encode a list into JSON text and write it to out using the global style.
     *
     * @param list
     * @param writer
     */
    public static void writeJSONString(List<? extends Object> list, Appendable writer) throws IOException {
        writeJSONString(list, writer , JSONValue.style);
    }

    /**
     * 合并;
     * @param list
     */
    public void merge(Object list){
        // Merges the argument into this list in place.
        JSONMerger.merge(this, list);
    }

    @Override
    public String toJSONString(){
        return toJSONString(this, JSONValue.style);
    }

    @Override
    public String toJSONString(JSONStyle compression) {
        return toJSONString(this, compression);
    }

    @Override
    public String toString(){
        return toJSONString();
    }

    /**
     * use the given Style
     *
     * @param compression
     * @return
     */
    public String toString(JSONStyle compression) {
        return toJSONString(compression);
    }

    @Override
    public void writeJSONString(Appendable out) throws IOException {
        writeJSONString(this, out, JSONValue.style);
    }

    @Override
    public void writeJSONString(Appendable out, JSONStyle compression)
            throws IOException {
        writeJSONString(this, out, compression);
    }
}
