// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.filter.imgtex;

/**
 * The GL renderer the filters draw with. The stand-in renders nothing.
 */
public class GLRender {
}
