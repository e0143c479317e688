// Stand-in for the scan box of the BGA QR scanner (cn.bingoogolapple:bga-qrcode-core, not served by
// any registry), written from this project's callers: only the tip text is set.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/** The scan rectangle over the camera preview, with a tip text under it; neither is drawn here. */
public class ScanBoxView extends View {
    public ScanBoxView(Context context) {
        super(context);
    }

    public void setTipText(String tipText) {
        invalidate();
    }
}
