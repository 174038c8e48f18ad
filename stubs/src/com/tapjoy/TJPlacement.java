// Stand-in for the Tapjoy SDK (not served): a placement. When the SDK is connected a request
// gives it content; showing the content opens a plain screen (TJContentScreen) that names the
// placement. Every event reaches the listeners on the main thread.
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TJPlacement {

    /** Placements whose content is on screen, by name. */
    static final Map<String, TJPlacement> SHOWN = new ConcurrentHashMap<>();

    private final String name;
    private final TJPlacementListener listener;
    private volatile TJPlacementVideoListener videoListener;
    private volatile boolean hasContent;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /**
     * Both this and isContentAvailable report the same flag here, while the Tapjoy SDK reports
     * content as available once the request succeeds and as ready only once the content is cached.
     */
    public boolean isContentReady() {
        return hasContent;
    }

    public boolean isContentAvailable() {
        return hasContent;
    }

    /**
     * Connected: the placement gets content (request success, then content ready). Otherwise the
     * request fails.
     */
    public void requestContent() {
        Tapjoy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    if (listener != null) {
                        listener.onRequestFailure(TJPlacement.this, new TJError(-1, "not connected"));
                    }
                    return;
                }
                hasContent = true;
                if (listener != null) {
                    listener.onRequestSuccess(TJPlacement.this);
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    /**
     * Opens the content screen; the content is used up by showing it. Without content, nothing.
     */
    public void showContent() {
        if (!hasContent) {
            return;
        }
        hasContent = false;
        SHOWN.put(name, this);
        Context context = Tapjoy.getContext();
        context.startActivity(new Intent(context, TJContentScreen.class)
                .putExtra(TJContentScreen.EXTRA_PLACEMENT, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The screen is shown: the content shows and its video starts. */
    void onShown() {
        if (listener != null) {
            listener.onContentShow(this);
        }
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    /** The user closed the screen: the video has played to its end and the content is dismissed. */
    void onClosed() {
        SHOWN.remove(name, this);
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
        if (listener != null) {
            listener.onContentDismiss(this);
        }
    }
}
