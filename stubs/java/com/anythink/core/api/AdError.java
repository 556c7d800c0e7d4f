// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
