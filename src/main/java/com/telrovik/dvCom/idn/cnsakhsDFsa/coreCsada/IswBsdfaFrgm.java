/*
 * Declares access to a SwasVBasas layout, a swipe-back switch, a parallax offset, an edge width
 * given by EdgeLevel or pixels, and attaching a View, which returns a View.
 */
package com.telrovik.dvCom.idn.cnsakhsDFsa.coreCsada;

import android.view.View;

import com.telrovik.dvCom.idn.shjdasda.SwasVBasas;

public interface IswBsdfaFrgm {

    SwasVBasas getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void setParallaxOffset(float offset);

    void setEdgeLevel(SwasVBasas.EdgeLevel edgeLevel);

    void setEdgeLevel(int widthPixel);

    View attachToSwipeBack(View view);
}
