/*
 * Names the two screen orientations, portrait and landscape.
 */
package com.prilarel.fvsdkbase;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
}
