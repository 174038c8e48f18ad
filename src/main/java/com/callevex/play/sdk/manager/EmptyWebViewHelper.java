/*
 * Stands in for an Adjoe-backed WebView helper: every method has an empty body and both boolean
 * checks return false, so any caller gating work on isAdjoeEnabled or isCompatible sees false.
 */
package com.callevex.play.sdk.manager;

import android.webkit.WebView;

import io.adjoe.sdk.Adjoe;

// No-op placeholders for the Adjoe integration
public class EmptyWebViewHelper {

    public static boolean isAdjoeEnabled() {
        return false;
    }

    public static void initAdjoe(String key, Adjoe.Options options) {

    }

    public static void attachWebView(WebView playSdkWebView) {

    }

    public static void detachWebView(WebView playSdkWebView) {

    }

    public static boolean isCompatible(Object object) {
        return false;
    }

    public static void configureWebView(WebView webView) {

    }

    public static void cleanUpWebView(WebView webView) {

    }
}
