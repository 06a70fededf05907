/*
 * Declares no methods, so an implementation has nothing to provide.
 */
package com.obrovik.usdk.io.utils;

public interface TestListener {
}
