package com.xiaomi.mistatistic.sdk.controller;

import com.xiaomi.mistatistic.sdk.data.HttpEvent;

/**
 * Stand-in of the statistics SDK's filter type: the app's filter sees each recorded HTTP event.
 */
public interface HttpEventFilter {
    HttpEvent onEvent(HttpEvent event);
}
