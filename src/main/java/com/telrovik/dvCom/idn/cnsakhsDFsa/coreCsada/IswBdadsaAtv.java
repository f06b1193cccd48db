/*
 * Declares access to a SwasVBasas layout, a swipe-back switch, alsdmlkad, and an edge width given
 * by EdgeLevel or pixels.
 */
package com.telrovik.dvCom.idn.cnsakhsDFsa.coreCsada;

import com.telrovik.dvCom.idn.shjdasda.SwasVBasas;

public interface IswBdadsaAtv {
    SwasVBasas getSwipeBackLayout();

    void setSwipeBackEnable(boolean enabled);

    boolean alsdmlkad();

    void setEdgeLevel(SwasVBasas.EdgeLevel edgeLevel);

    void setEdgeLevel(int widthPixel);
}
