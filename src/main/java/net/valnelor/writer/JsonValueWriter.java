/*
 * A one-method contract that writes a value of type T to an Appendable in the given JSON style.
 */
package net.valnelor.writer;

import net.valnelor.JSONStyle;

import java.io.IOException;

/**
 * Writes values of one kind as JSON text; JSONValue picks one per class from a JsonWriterRegistry.
 */
public interface JsonValueWriter<T> {

    void writeJSONString(T value, Appendable out, JSONStyle compression) throws IOException;
}
