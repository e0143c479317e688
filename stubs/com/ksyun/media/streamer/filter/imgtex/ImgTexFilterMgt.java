// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chain of filters applied to the preview and the stream.
 */
public class ImgTexFilterMgt {
    private final List<ImgFilterBase> filters = new ArrayList<>();
    /**
     * No filter fails here, so the listener is not kept.
     */
    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
    }

    /**
     * Makes the filter the whole chain; null leaves no filter.
     */
    public void setFilter(ImgFilterBase filter) {
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
    }

    /**
     * Restores a built-in filter by type; type 0 (the plain preview) and every other type leave
     * the chain empty in this stand-in.
     */
    public void setFilter(GLRender glRender, int type) {
        filters.clear();
    }

    /**
     * Puts the new filter where the old one was; a null new filter removes the old one. An old
     * filter not in the chain is left alone and the new one is appended.
     */
    public void replaceFilter(ImgFilterBase oldFilter, ImgFilterBase newFilter) {
        int index = filters.indexOf(oldFilter);
        if (index >= 0) {
            filters.remove(index);
        } else {
            index = filters.size();
        }
        if (newFilter != null) {
            filters.add(index, newFilter);
        }
    }
}
