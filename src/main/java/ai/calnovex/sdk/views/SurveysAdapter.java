/*
 * RecyclerView adapter whose holders each wrap a SurveyView. Holder creation builds a default
 * card; counting and binding throw.
 */
package ai.calnovex.sdk.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import m4.q0_2;

public final class SurveysAdapter extends RecyclerView.Adapter {

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item view is always a SurveyView, so bound data could be set through its setters.
         */
        public ViewHolder(SurveyView itemView) {
            super(itemView);
        }
    }

    // No backing survey list is held, so any use fails.
    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        q0_2.k((ViewHolder) holder, "holder");
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        q0_2.k(parent, "parent");
        SurveyView surveyView = new SurveyView(null);
        return new ViewHolder(surveyView);
    }
}
