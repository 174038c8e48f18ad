/*
 * A view holder with no fields, whose constructor passes null to the superclass.
 */
package com.dorvivia.app.appcamp;

import androidx.recyclerview.widget.RecyclerView;

public final class NewTaskVhLuck extends RecyclerView.ViewHolder
{

    protected NewTaskVhLuck()
    {

        super(null);
    }
}
