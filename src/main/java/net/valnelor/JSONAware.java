/*
 * Contract for objects that render themselves as JSON text.
 */
package net.valnelor;

public interface JSONAware {

    String toJSONString();
}
