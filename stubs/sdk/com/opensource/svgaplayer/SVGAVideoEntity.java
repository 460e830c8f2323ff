/* Stand-in for an SVGA animation (not served): no decoder here makes one. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
