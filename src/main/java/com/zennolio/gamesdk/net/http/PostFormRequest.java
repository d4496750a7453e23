/*
 * A form POST request carrying the shared parameters plus file inputs.
 */
package com.zennolio.gamesdk.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Post请求
 */
public class PostFormRequest extends XxHttpRequest {

    /**
     * 文件消息
     */
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();


    /**
     * Replaces the empty default list; passing null leaves the field null.
     */
    public PostFormRequest(ParamsBean params, List<PostFormBuilder.FileInput> files) {
        super(params);
        this.files = files;
    }


}
