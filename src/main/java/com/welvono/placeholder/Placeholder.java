/*
 * Declares an empty, final class with no members or behaviour.
 */
package com.welvono.placeholder;

public final class Placeholder {
}
