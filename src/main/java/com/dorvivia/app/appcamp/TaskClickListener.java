/*
 * Forwards a tap on a task row to the stored callback with the row's offer and false; if the
 * callback is null, the tap does nothing. TaskAdapterList creates an instance each time it binds a
 * row.
 */
package com.dorvivia.app.appcamp;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 任务item 点击
public final class TaskClickListener implements View.OnClickListener
{

    public final CpOfferData data;

    public final Function2<CpOfferData, Boolean, Unit> callback;

    @Override
    public final void onClick(View view)
    {
        // Item 点击事件

        if (this.callback != null)
        {
            this.callback.invoke(this.data, false);
        }
    }

    public TaskClickListener(final CpOfferData data, final Function2<CpOfferData, Boolean, Unit> callback)
    {

        this.callback = callback;
        this.data = data;
    }
}
