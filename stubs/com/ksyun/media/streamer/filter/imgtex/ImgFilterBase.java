// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.filter.imgtex;

/**
 * A picture filter. The stand-in draws nothing, so the beauty ratios are not kept.
 */
public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int error);
    }

    public void setGrindRatio(float ratio) {
    }

    public void setWhitenRatio(float ratio) {
    }

    public void setRuddyRatio(float ratio) {
    }
}
