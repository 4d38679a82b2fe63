/*
 * Empty type for the object that a web page calls into; it declares no methods.
 */
package com.zalritix.education.educationlib.code.view.jsbridge;

public interface JsBridge {}
