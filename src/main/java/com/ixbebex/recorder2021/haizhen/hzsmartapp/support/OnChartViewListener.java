package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * Told by a chart view which item (0-based) is selected, by a touch or after new data.
 */
public interface OnChartViewListener {

    /**
     * ReFuelChartView never passes -1. With no data, it makes no call.
     */
    void changeItem(int index);
}
