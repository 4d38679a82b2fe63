/*
 * Adds toJSONString taking a JSONStyle that controls output formatting.
 */
package net.valnelor;

public interface JSONAwareEx extends JSONAware{

    String toJSONString(JSONStyle compression);
}
