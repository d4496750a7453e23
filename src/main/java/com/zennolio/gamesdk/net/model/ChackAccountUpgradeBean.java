/*
 * Response model that adds a single int state to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * accountUp（type=1）返回：state 为 1 可升级账号
 */
public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
