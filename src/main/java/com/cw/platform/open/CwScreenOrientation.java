/*
 * Enumerates the two screen orientations, landscape and portrait.
 */
package com.cw.platform.open;

public enum CwScreenOrientation {
    landscape, portrait
}
