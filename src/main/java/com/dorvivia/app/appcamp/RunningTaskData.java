/*
 * Records whether a task is running, together with its offer data and tid. A new instance starts
 * as not running with both references null, the setters replace values without checks, and @Keep
 * keeps the names through code shrinking.
 */
package com.dorvivia.app.appcamp;

import androidx.annotation.Keep;

@Keep
public final class RunningTaskData
{

    @Keep
    private boolean running = false;

    @Keep
    private CpOfferData offerData = null;

    @Keep
    private String tid = null;

    public final CpOfferData getOfferData()
    {

        return this.offerData;
    }

    public final boolean getRunning()
    {

        return this.running;
    }

    public final String getTid()
    {

        return this.tid;
    }

    public final void setOfferData(final CpOfferData offerData)
    {

        this.offerData = offerData;
    }

    public final void setRunning(final boolean running)
    {

        this.running = running;
    }

    public final void setTid(final String tid)
    {

        this.tid = tid;
    }
}
