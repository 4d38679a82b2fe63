package net.valnelor;

import java.io.IOException;

/**
 * Output options for JSON writing, fixed when the style is built.
 */
public class JSONStyle {

    public final static JSONStyle DEFAULT = new JSONStyle();
    /**
     * -1 sets every flag bit: keys and values are quoted only when the alternate filter requires
     * it, '/' is not escaped, and nulls are ignored.
     */
    public final static JSONStyle VERBOSE = new JSONStyle(-1);
    /**
     * Flag 2 only: keys and values are always quoted and nulls kept, but '/' is not escaped.
     */
    public final static JSONStyle SIMPLE = new JSONStyle(2);

    @SuppressWarnings("javadoc")
    private boolean quoteValues, quoteKeys, escapeSlash;

    @SuppressWarnings("javadoc")
    private boolean ignoreNull;

    @SuppressWarnings("javadoc")
    private JSONStyler.QuoteFilter keyFilter, valueFilter;

    @SuppressWarnings("javadoc")
    private JSONStyler.StringEscaper escaper;

    /**
     *
     * @param flags default = 0
     * 1 : values are not always quoted
     * 2 : use the escaper without slash escaping
     * 4 : keys are not always quoted
     * 8 : use the alternate filter for fields that are not always quoted
     * 0x10 : ignore null values
     */
    public JSONStyle(int flags) {
        this.quoteValues = (flags & 1) == 0;
        this.quoteKeys = (flags & 4) == 0;
        this.escapeSlash = (flags & 2) == 0;
        // "> 0" stays true for negative flags because the masked result is 0x10.
        this.ignoreNull = (flags & 0x10) > 0;
        JSONStyler.QuoteFilter defaultFilter = ((flags & 8) > 0 ? JSONStyler.QUOTE_ALTERNATE
                : JSONStyler.QUOTE_DEFAULT);
        // The alternate or default filter applies only to fields that are not always quoted.
        this.keyFilter = this.quoteKeys ? JSONStyler.QUOTE_ALWAYS : defaultFilter;
        this.valueFilter = this.quoteValues ? JSONStyler.QUOTE_ALWAYS
                : defaultFilter;
        this.escaper = this.escapeSlash ? JSONStyler.ESCAPE_SLASH : JSONStyler.ESCAPE_NO_SLASH;
    }

    /**
     * Flag 0 always quotes keys and values, escapes '/' and keeps nulls.
     */
    public JSONStyle() {
        this(0);
    }

    /**
     * 是否忽略null string
     * @return
     */
    public boolean isIgnoreNull() {
        return ignoreNull;
    }

    /**
     * is value field need quote.
     * @param value
     * 	data to test
     * @return
     * 	true if quoting is needed
     */
    public boolean needsQuotingValue(String value) {
        return valueFilter.needsQuoting(value);
    }

    /**
     * is key field mandatory quote
     * @param s
     * 	data to test
     * @return
     * 	true if quoting is needed
     */
    public boolean needsQuotingKey(String s) {
        return keyFilter.needsQuoting(s);
    }

    /**
     * Write Value
     * @param value
     * @param out
     * @throws IOException
     */
    public void writeValue(Appendable out, String value) throws IOException {
        // The value filter decides here whether a value is quoted.
        if (!needsQuotingValue(value)) {
            out.append(value);
        } else {
            out.append('"');
            JSONValue.escape(value, out, this);
            out.append('"');
        }

    }

    /**
     *
     * @param in
     * @param out
     */
    public void writeEscaped(String in, Appendable out) {
        // Escaping is delegated to the escaper chosen from flag 2.
        this.escaper.escape(in, out);
    }

    /**
     * for '{'
     * @param out
     * @throws IOException
     */
    public void writeObjectStart(Appendable out) throws IOException{
        out.append('{');
    }

    /**
     * '}'
     * @param out
     * @throws IOException
     */
    public void writeObjectEnd(Appendable out) throws IOException{
        out.append('}');
    }

    /**
     * padding after '{', writes nothing
     * @param out
     * @throws IOException
     */
    public void writeObjectStartPadding(Appendable out) throws IOException{
    }

    /**
     * ,
     * @param out
     * @throws IOException
     */
    public void writeObjectEntrySeparator(Appendable out) throws IOException{
        out.append(',');
    }

    /**
     * padding after ',', writes nothing
     * @param out
     * @throws IOException
     */
    public void writeObjectEntryPadding(Appendable out) throws IOException{
    }

    /**
     * :
     * @param out
     * @throws IOException
     */
    public void writeKeyValueSeparator(Appendable out) throws IOException{
        out.append(':');
    }

    /**
     * 为'['
     * @param out
     * @throws IOException
     */
    public void writeArrayStart(Appendable out) throws IOException{
        out.append('[');
    }

    /**
     * for ']'
     * @param out
     * @throws IOException
     */
    public void writeArrayEnd(Appendable out) throws IOException{
        out.append(']');
    }

    /**
     * padding around '[', writes nothing
     * @param out
     * @throws IOException
     */
    public void writeArrayStartPadding(Appendable out) throws IOException{
    }

    /**
     * ,
     * @param out
     * @throws IOException
     */
    public void writeArrayElementSeparator(Appendable out) throws IOException{
        out.append(',');
    }

    /**
     * padding after ',', writes nothing
     * @param out
     * @throws IOException
     */
    public void writeArrayElementPadding(Appendable out) throws IOException{
    }
}
