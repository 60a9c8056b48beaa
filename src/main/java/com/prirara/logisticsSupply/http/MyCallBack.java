/*
 * Receives the JSON map parsed by dispose (null on HTTP errors) or the failure.
 */
package com.prirara.logisticsSupply.http;

import java.util.Map;

public interface MyCallBack {
    void onResponse(Map response);
    void onFailure(Throwable t);
}
