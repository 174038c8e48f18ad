package com.dorvivia.app.appcamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NewTaskVh extends RecyclerView.ViewHolder {

    /**
     * Matches the 0 returned by TaskAdapterList.getItemViewType.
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
     * The inflated layout must hold every id looked up here with the cast type. A view of another
     * type throws ClassCastException, and a missing one leaves the field null.
     */
    public NewTaskVh(final View view) {
        super(view);

        View findViewById = view.findViewById(2131296369); //tvTag
        this.tvTag = (TextView) findViewById;

        View findViewById2 = view.findViewById(2131296366); //tvMoney
        this.tvMoney = (TextView) findViewById2;

        View findViewById3 = view.findViewById(2131296367); //tvMoneyTwo
        this.tvMoneyTwo = (TextView) findViewById3;

        View findViewById4 = view.findViewById(2131296368); //tvName
        this.tvName = (TextView) findViewById4;

        View findViewById5 = view.findViewById(2131296365); //tv99
        this.tv99 = (TextView) findViewById5;

        View findViewById6 = view.findViewById(2131296361); //ivIcon
        this.ivIcon = (ImageView) findViewById6;

        View findViewById7 = view.findViewById(2131296360); //ivHot
        this.ivHot = (ImageView) findViewById7;

        View findViewById8 = view.findViewById(2131296370); //viewHotBack
        this.viewHotBack = findViewById8;
    }
}
