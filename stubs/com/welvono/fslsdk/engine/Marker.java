// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.engine;

/**
 * Empty tag interface.
 */
public interface Marker {
}
