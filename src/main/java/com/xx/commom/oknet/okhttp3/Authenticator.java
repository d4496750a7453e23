/*
 * Declares a callback that may answer an authentication challenge on a response with a new
 * request, or return null to give up.
 */
package com.xx.commom.oknet.okhttp3;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface Authenticator {

    @Nullable
     Request authenticate(@Nullable Route route, Response response);

    Authenticator NONE = new Authenticator() {
        @Nullable
        @Override
        public Request authenticate(@Nullable Route route, Response response) {
            return null;
        }
    };

}
