/*
 * Adds writeJSONString taking a JSONStyle that controls the written output.
 */
package net.valnelor;

import java.io.IOException;

public interface JSONStreamAwareEx extends JSONStreamAware{

    void writeJSONString(Appendable out, JSONStyle compression) throws IOException;
}
