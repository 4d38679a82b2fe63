package net.valnelor.factory;

/**
 * The object factory JSONValue holds. Nothing in the package asks it for an object yet, so it
 * has no members beyond its constructor.
 */
public class DefaultObjectFactory {
}
