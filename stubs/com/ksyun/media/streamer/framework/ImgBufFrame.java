// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.framework;

/**
 * One image frame passed between pins.
 */
public class ImgBufFrame {
}
