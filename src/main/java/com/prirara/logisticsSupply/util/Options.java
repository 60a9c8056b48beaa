package com.prirara.logisticsSupply.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {
    /** Shows the given drawable while loading, for an empty url and on failure; caches loaded images. */
    public static DisplayImageOptions getListOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
