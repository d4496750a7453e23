/*
 * Immutable event that carries the selected row's index, read back through getPosition.
 */
package com.zennolio.mobile.eventbus;

/**
 * 下拉列表中选中的行
 */
public class EventInt {
    private int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
