/*
 * Holds the quoting rules and string escapers a style chooses between. Three stateless QuoteFilter
 * singletons decide whether a key or value text may be written bare, and they share the isKeyword
 * and isDigit helpers. Two Escaper instances write the inside of a quoted string, appending
 * straight to the caller's Appendable, and they differ only in how they treat '/'. The caller
 * writes the surrounding quotes itself.
 */
package net.valnelor;

import java.io.IOException;

/**
 * The quoting filters and string escapers a JSONStyle picks from its flags.
 */
public class JSONStyler {

    /**
     * Decides whether a key or value text must be written between quotes.
     */
    public interface QuoteFilter {

        boolean needsQuoting(String s);
    }

    /**
     * Writes a string with its JSON escapes, without the surrounding quotes.
     */
    public interface StringEscaper {

        void escape(String s, Appendable out);
    }

    /** Every text is quoted. */
    public final static QuoteFilter QUOTE_ALWAYS = new QuoteFilter() {
        @Override
        public boolean needsQuoting(String s) {
            return true;
        }
    };

    /**
     * Only plain words stay unquoted: ASCII letters, digits, '_' and '$', not starting with a
     * digit, and not true, false or null.
     */
    public final static QuoteFilter QUOTE_DEFAULT = new QuoteFilter() {
        @Override
        public boolean needsQuoting(String s) {
            // The empty test comes first so that charAt(0) is safe. For example, "2x" is quoted
            // for its leading digit and "null" as a keyword, while "a_1" goes on to the character
            // loop.
            if (s.isEmpty() || isKeyword(s) || isDigit(s.charAt(0))) {
                return true;
            }
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Any character outside the ASCII word set forces quotes, so "a-b" and "é" are
                // both quoted.
                if (!(isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c == '$')) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Looser than the default: a text stays unquoted unless it is empty, reads as true, false,
     * null or a number, has a blank at either end, or holds a control character or one of
     * {}[],:"'\ that would end or break an unquoted token.
     */
    public final static QuoteFilter QUOTE_ALTERNATE = new QuoteFilter() {
        @Override
        public boolean needsQuoting(String s) {
            // Only the first character is checked for a number start, so "-1", "+x" and ".5" are
            // all quoted. Blanks are checked only at the ends, so "a b" stays bare.
            if (s.isEmpty() || isKeyword(s) || "-+.".indexOf(s.charAt(0)) >= 0 || isDigit(s.charAt(0))
                    || s.charAt(0) == ' ' || s.charAt(s.length() - 1) == ' ') {
                return true;
            }
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // The test c < ' ' catches control characters. Letters outside ASCII pass, so
                // "café" stays unquoted here, although the default filter quotes it.
                if (c < ' ' || "{}[],:\"'\\".indexOf(c) >= 0) {
                    return true;
                }
            }
            return false;
        }
    };

    /** Escapes '/' as "\/" too, so the text is safe inside an HTML script element. */
    public final static StringEscaper ESCAPE_SLASH = new Escaper(true);

    /** Leaves '/' as it is. */
    public final static StringEscaper ESCAPE_NO_SLASH = new Escaper(false);

    private static boolean isKeyword(String s) {
        return s.equals("true") || s.equals("false") || s.equals("null");
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Backs both escaper constants; escapeSlash is fixed at construction.
     */
    private static class Escaper implements StringEscaper {

        private final boolean escapeSlash;

        Escaper(boolean escapeSlash) {
            this.escapeSlash = escapeSlash;
        }

        @Override
        public void escape(String s, Appendable out) {
            try {
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    switch (c) {
                        case '"': out.append("\\\""); break;
                        case '\\': out.append("\\\\"); break;
                        case '\b': out.append("\\b"); break;
                        case '\f': out.append("\\f"); break;
                        case '\n': out.append("\\n"); break;
                        case '\r': out.append("\\r"); break;
                        case '\t': out.append("\\t"); break;
                        // The flag is the only difference between ESCAPE_SLASH and
                        // ESCAPE_NO_SLASH.
                        case '/': out.append(escapeSlash ? "\\/" : "/"); break;
                        default:
                            if (c < ' ') {
                                // Other control characters as a four-digit unicode escape.
                                out.append("\\u00").append(Character.forDigit(c >> 4, 16))
                                        .append(Character.forDigit(c & 15, 16));
                            } else {
                                out.append(c);
                            }
                    }
                }
            } catch (IOException e) {
                // StringEscaper declares no checked exception (JSONStyle.writeEscaped).
                throw new IllegalStateException(e);
            }
        }
    }
}
