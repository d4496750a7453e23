/*
 * Immutable event that holds the red-dot status string, set once and not exposed through a getter.
 */
package com.zennolio.mobile.eventbus;

/**
 * 红点显示状态（"0" 为不显示）
 */
public class RedPointShowEvent {
    private String status;

    public RedPointShowEvent(String status) {
        this.status = status;
    }
}
