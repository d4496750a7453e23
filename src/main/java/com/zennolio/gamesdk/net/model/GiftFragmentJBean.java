/*
 * Response model whose data field is a list of GiftDatas gift records.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * gamecode 返回：礼包列表
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
