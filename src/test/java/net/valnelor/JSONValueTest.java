package net.valnelor;

import net.valnelor.writer.JsonValueWriter;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static net.valnelor.JSONStyler.QUOTE_ALTERNATE;
import static net.valnelor.JSONStyler.QUOTE_DEFAULT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JSONValueTest {

    private static String write(Object value, JSONStyle style) throws IOException {
        StringBuilder sb = new StringBuilder();
        JSONValue.writeJSONString(value, sb, style);
        return sb.toString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @Test
    public void writesMixedValuesWithEscapes() throws IOException {
        Object value = map("s", "a\"b\\c/d\n\u0001", "n", 3, "d", 2.5, "b", true, "z", null,
                "l", Arrays.asList(1, "x"), "e", Thread.State.NEW);
        assertEquals("{\"s\":\"a\\\"b\\\\c\\/d\\n\\u0001\",\"n\":3,\"d\":2.5,\"b\":true,\"z\":null,"
                + "\"l\":[1,\"x\"],\"e\":\"NEW\"}", write(value, JSONStyle.DEFAULT));
        assertEquals("null", write(null, JSONStyle.DEFAULT));
    }

    @Test
    public void stylesDecideQuotingAndSlashes() throws IOException {
        Map<String, Object> m = map("k", "word", "p", "a/b c");
        assertEquals("{\"k\":\"word\",\"p\":\"a\\/b c\"}", write(m, JSONStyle.DEFAULT));
        assertEquals("{\"k\":\"word\",\"p\":\"a/b c\"}", write(m, JSONStyle.SIMPLE));
        assertEquals("{k:word,p:a/b c}", write(m, JSONStyle.VERBOSE));
    }

    @Test
    public void valueAndKeyFlagsAreSeparate() throws IOException {
        Map<String, Object> m = map("k", "word");
        assertEquals("{\"k\":word}", write(m, new JSONStyle(1)));
        assertEquals("{k:\"word\"}", write(m, new JSONStyle(4)));
    }

    @Test
    public void mergeAppendsArraysIterablesAndValues() {
        JSONArray a = new JSONArray();
        a.merge(Arrays.asList(1, 2));
        a.merge(new int[] {3});
        a.merge("x");
        a.merge(a);
        assertEquals("[1,2,3,\"x\",1,2,3,\"x\"]", a.toString());
    }

    @Test
    public void ignoreNullDropsObjectMembersButKeepsArrayElements() throws IOException {
        Object value = map("a", null, "b", Arrays.asList(null, 1));
        assertEquals("{\"b\":[null,1]}", write(value, new JSONStyle(0x10)));
    }

    @Test
    public void arraysAndPlainIterablesAreJsonArrays() throws IOException {
        Iterable<String> it = new Iterable<String>() {
            public java.util.Iterator<String> iterator() {
                return Arrays.asList("i").iterator();
            }
        };
        assertEquals("[[1,2],[\"o\",null],[\"i\"]]",
                write(new Object[] {new int[] {1, 2}, new String[] {"o", null}, it}, JSONStyle.DEFAULT));
    }

    /** Both a Map and JSONAware: its own JSON comes first. */
    static class AwareMap extends HashMap<String, Object> implements JSONAware {
        @Override
        public String toJSONString() {
            return "aware";
        }
    }

    @Test
    public void lookupPrefersOwnJsonThenRegistersTheClass() throws IOException {
        assertNull(JSONValue.writer.getWriter(AwareMap.class));
        assertEquals("aware", write(new AwareMap(), JSONStyle.DEFAULT));
        assertNotNull(JSONValue.writer.getWriter(AwareMap.class));
        JSONValue.writer.register(new JsonValueWriter<Object>() {
            public void writeJSONString(Object value, Appendable out, JSONStyle compression) throws IOException {
                out.append("exact");
            }
        }, AwareMap.class);
        assertEquals("exact", write(new AwareMap(), JSONStyle.DEFAULT));
    }

    @Test
    public void defaultFilterLeavesOnlyPlainWordsUnquoted() {
        assertFalse(QUOTE_DEFAULT.needsQuoting("a_1$"));
        for (String s : new String[] {"", "null", "1a", "a b"}) {
            assertTrue(s, QUOTE_DEFAULT.needsQuoting(s));
        }
    }

    @Test
    public void alternateFilterQuotesOnlyWhatWouldBreakOrMisread() {
        assertFalse(QUOTE_ALTERNATE.needsQuoting("a b/c-d"));
        for (String s : new String[] {"", "true", "-1", " a", "a ", "a,b", "a\tb"}) {
            assertTrue(s, QUOTE_ALTERNATE.needsQuoting(s));
        }
    }
}
