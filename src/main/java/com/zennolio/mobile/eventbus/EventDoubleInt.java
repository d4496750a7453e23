/*
 * Mutable pair of year and month filled in through setters. Both fields start at zero until set,
 * and no getters are provided.
 */
package com.zennolio.mobile.eventbus;

/**
 * 充值记录查询选中的年和月
 */
public class EventDoubleInt {
    private int year;
    private int month;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
