/*
 * Caches the views of one task-list row so that binding sets them without repeated lookups; the
 * constructor resolves each view by its id in the inflated row layout.
 */
package com.dorvivia.app.appcamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NewTaskVh extends RecyclerView.ViewHolder {

    /**
     * The only view type that TaskAdapterList reports, so every row of that list uses this holder.
     */
    public static final int TYPE_NORMAL = 0;

    public final ImageView ivHot;

    public final ImageView ivIcon;

    public final TextView tvMoney;

    public final TextView tvMoneyTwo;

    public final TextView tvName;

    public final TextView tvTag;

    public final TextView tv99;

    public final View viewHotBack;

    /**
     * A field stays null if the passed view has no child with the matching id.
     */
    public NewTaskVh(final View view) {
        super(view);

        this.tvTag = view.findViewById(R.id.app_item_task_new_list_layout_tvtag);

        this.tvMoney = view.findViewById(R.id.app_item_task_new_list_layout_tvmoney);

        this.tvMoneyTwo = view.findViewById(R.id.app_item_task_new_list_layout_tvmoney_tow);

        this.tvName = view.findViewById(R.id.app_item_task_new_list_layout_tvname);

        this.tv99 = view.findViewById(R.id.app_item_task_new_list_layout_tv99);

        this.ivIcon = view.findViewById(R.id.app_item_task_new_list_layout_ivicon);

        this.ivHot = view.findViewById(R.id.app_item_task_new_list_layout_ivhot);

        this.viewHotBack = view.findViewById(R.id.app_item_task_new_list_layout_view_hot_back);
    }
}
