/*
 * Response model whose data field is a list of LoginInfo account entries.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * getuuid 返回：本机账号列表
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
