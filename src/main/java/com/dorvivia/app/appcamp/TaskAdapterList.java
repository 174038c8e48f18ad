/*
 * Shows CpOfferData offers in a RecyclerView with one row type. updateData replaces the list, and
 * onCreateViewHolder inflates a NewTaskVh. onBindViewHolder fills in the money, name, circular
 * icon, tags, hot marker and multiplier, then attaches a TaskClickListener that passes the offer
 * and false to the constructor's callback.
 */
package com.dorvivia.app.appcamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list that binding reads as CpOfferData; updateData copies the caller's items into it,
     * so later changes to the caller's list are not seen here.
     */
    public final ArrayList data = new ArrayList();
    public final LayoutInflater inflater;
    public final Function2<CpOfferData, Boolean, Unit> clickListener;

    /**
     * 任务列表 Adapter
     * @param context
     * @param clickListener 任务点击回调
     */
    public TaskAdapterList(Context context, Function2<CpOfferData, Boolean, Unit> clickListener) {
        super();
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's layout position instead of the position passed in, and skips binding
        // when that position falls outside the list, such as -1 for a holder that is no longer
        // laid out.
        int layoutPosition = holder.getLayoutPosition();

        if (layoutPosition < 0 || layoutPosition >= this.data.size()) {
            return;
        }
        if (holder instanceof NewTaskVh) {
            NewTaskVh newTaskVh = (NewTaskVh) holder;
            CpOfferData offerData = (CpOfferData) this.data.get(layoutPosition);

            // Every branch sets visibility explicitly, because recycled rows keep their previous
            // state.
            if (!offerData.loadIsMultiple()) {
                newTaskVh.tvMoneyTwo.setVisibility(View.GONE);
                newTaskVh.tvMoney.setText(offerData.getAllMoney_K_W_Text_OldUi());
            } else {
                newTaskVh.tvMoneyTwo.setVisibility(View.VISIBLE);
                newTaskVh.tvMoney.setText(offerData.getAllMoney_K_W_Text_NewUi());
                newTaskVh.tvMoneyTwo.setText(offerData.getAllMoney_K_W_Text_OldUi());
            }

            String name = String.valueOf(offerData.getName());

            newTaskVh.tvName.setText(name);

            // load -> icon
            ImageView ivIcon = newTaskVh.ivIcon;
            String icon = offerData.getIcon();

            // Caches both the source and the transformed image on disk, crops the image to a
            // circle and fades it in over 300 ms without fading out the previous drawable.
            Glide.with(ivIcon).asDrawable().load(icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(
                            new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build()))
                    .transform(new CircleCrop()).into(ivIcon);

            ArrayList<String> tagList;
            ArrayList<String> tags = offerData.getTags();
            if (tags == null) {
                tagList = new ArrayList<String>();
            } else {
                tagList = tags;
            }

            // Joins the tags with " | ", so [a, b, c] shows "a | b | c"; setText first clears
            // whatever a recycled row held.
            Iterator<String> it = tagList.iterator();
            if (!it.hasNext()) {
                newTaskVh.tvTag.setText("");
            } else {
                newTaskVh.tvTag.setText(it.next());
                while (it.hasNext()) {
                    newTaskVh.tvTag.append(" | ");
                    newTaskVh.tvTag.append(it.next());
                }
            }

            int hotVisibility = offerData.loadTop() ? View.VISIBLE : View.GONE;

            newTaskVh.ivHot.setVisibility(hotVisibility);
            newTaskVh.viewHotBack.setSelected(offerData.loadTop());

            if (!offerData.loadIsMultiple()) {
                newTaskVh.tv99.setVisibility(View.GONE);
            } else {
                // The multiplier is shown with x appended, so 2 becomes "2x".
                newTaskVh.tv99.setText(String.valueOf(offerData.getMultiple()) + "x");
                newTaskVh.tv99.setVisibility(View.VISIBLE);
            }
            // A new listener is created on each bind and holds the current offer, so a recycled
            // row never reports its earlier offer.
            newTaskVh.itemView.setOnClickListener(new TaskClickListener(offerData, this.clickListener));
        }
    }

    /**
     * Shows the given offers in place of the current ones; null shows none.
     */
    public final void updateData(ArrayList<CpOfferData> offers) {
        // notifyDataSetChanged rebinds every row, whatever actually changed.
        this.data.clear();
        if (offers != null) {
            this.data.addAll(offers);
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NewTaskVh(this.inflater.inflate(R.layout.app_item_task_list_new_layout, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.data.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return NewTaskVh.TYPE_NORMAL;
    }
}
