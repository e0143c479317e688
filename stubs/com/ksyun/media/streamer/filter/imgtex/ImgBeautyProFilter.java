// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

/**
 * The beauty filter (grind, whiten, ruddy). The stand-in renders nothing.
 */
public class ImgBeautyProFilter extends ImgTexFilterBase {
    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
    }
}
