/*
 * Contract for objects that write their JSON text to an Appendable.
 */
package net.valnelor;

import java.io.IOException;

public interface JSONStreamAware {

    void writeJSONString(Appendable out) throws IOException;
}
