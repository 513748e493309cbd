/*
 * Holds the authentication state: an auth model whose access token starts empty, the creation time
 * in milliseconds, and a per-process disk cache opened under the name "auth_model_new" in the app
 * cache directory.
 */
package com.lanvetec.pro.provider.token;

import com.lanvetec.pro.common.CApplication;
import com.lanvetec.pro.provider.model.AuthModel;
import com.lanvetec.pro.provider.utils.ACache;

public class TokenManager {
    private Long createTime;
    private ACache cache;
    private AuthModel authModel;

    public TokenManager() {
        this.createTime = Long.valueOf(System.currentTimeMillis());
        this.cache = ACache.open(CApplication.getContext(), "auth_model_new");
        this.authModel = new AuthModel();
        this.authModel.setAccessToken("");
    }
}
