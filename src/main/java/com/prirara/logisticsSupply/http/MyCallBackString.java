/*
 * Receives the raw body text from disposeString (null on HTTP errors) or the failure.
 */
package com.prirara.logisticsSupply.http;

public interface MyCallBackString {
    void onResponse(String response);
    void onFailure(Throwable t);
}
