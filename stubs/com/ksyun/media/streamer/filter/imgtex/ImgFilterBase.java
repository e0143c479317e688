// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.filter.imgtex;

/**
 * A picture filter. The stand-in draws nothing; it keeps the beauty ratios it is set to.
 */
public abstract class ImgFilterBase {
    protected float grindRatio;
    protected float whitenRatio;
    protected float ruddyRatio;

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int error);
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
