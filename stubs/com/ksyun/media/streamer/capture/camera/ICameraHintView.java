// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

/**
 * Shows camera gesture feedback: the touch focus rectangle and the zoom ratio.
 */
public interface ICameraHintView {
    /** Focusing started on this rectangle, in view coordinates. */
    void startFocus(Rect rect);

    /** The focus that startFocus began has finished. */
    void setFocused(boolean success);

    /** The zoom ratio now in use, 1 for no zoom. */
    void updateZoomRatio(float ratio);
}
