package ai.calnovex.sdk.views;

import ai.calnovex.sdk.R$color;
import ai.calnovex.sdk.R$id;
import ai.calnovex.sdk.R$layout;
import ai.calnovex.sdk.R$styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import m4.q0_2;

/**
 * Survey card showing length, reward and a star rating in an accent color. Each setter updates the
 * matching view at once.
 */
public final class SurveyView extends LinearLayout {

    public int rating;
    public String reward;
    public String loi;
    public int color;

    public final TextView loiView;

    public final TextView earnView;

    public final TextView ratingView;

    public final TextView rewardView;

    public final RatingBar ratingBar;

    /**
     * Pushes the current fields into all views. The accent color is not reapplied here; only
     * setColor changes it.
     */
    public final void refreshViews() {
        TextView textView = loiView;
        String value = loi;
        textView.setText(value);
        TextView textView2 = rewardView;
        String value2 = reward;
        textView2.setText(value2);
        String ratingstr = String.valueOf(rating);
        TextView textView3 = ratingView;

        textView3.setText(ratingstr);
        RatingBar ratingBar1 = ratingBar;
        float value3 = (float) rating;
        // Both the numeric label and the bar show the same integer rating.
        ratingBar1.setRating(value3);
    }

    public final int getColor() {
        return color;
    }

    public final String getLoi() {
        return loi;
    }

    public final int getRating() {
        return rating;
    }

    public final String getReward() {
        return reward;
    }

    /**
     * Tints the container background and both earn and reward texts with one color.
     */
    public final void setColor(int value) {
        color = value;
        int id = R$id.fl_widget_container;
        View view = findViewById(id);
        // The container background must be a GradientDrawable or this cast fails.
        Drawable background = ((FrameLayout) view).getBackground();
        // mutate() gives this view its own drawable state, so recoloring does not change other
        // views loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) background.mutate();
        int color1 = color;
        drawable.setColor(color1);
        earnView.setTextColor(color1);
        rewardView.setTextColor(color1);
    }

    public final void setLoi(String value) {
        String str = "value";
        q0_2.k(value, str);
        loi = value;
        loiView.setText(value);
    }

    public final void setRating(int value) {
        rating = value;
        String ratingString = String.valueOf(rating);
        TextView textView = ratingView;

        textView.setText(ratingString);
        ratingBar.setRating((float) rating);
    }

    public final void setReward(String value) {
        String str = "value";
        q0_2.k(value, str);
        reward = value;
        rewardView.setText(value);
    }

    public SurveyView(Context context) {
        super(context);

        String str = "context";
        q0_2.k(context, str);
        // Defaults shown until a setter or layout attribute overrides them: rating 3, reward
        // "0.5", length "1 minute".
        rating = 3;
        reward = "0.5";
        loi = "1 minute";
        color = ResourcesCompat.getColor(getResources(), R$color.colorPrimaryDark, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layout = R$layout.view_survey;
        // Inflates into this view, so the child lookups that follow search the inflated layout.
        inflater.inflate(layout, this, true);
        int id = R$id.tv_loi;
        View view = findViewById(id);

        q0_2.j(view, "findViewById(ai.calnovex.sdk.R.id.tv_loi)");
        loiView = (TextView) view;
        int id2 = R$id.tv_earn;

        View view2 = findViewById(id2);

        q0_2.j(view2, "findViewById(ai.calnovex.sdk.R.id.tv_earn)");
        earnView = (TextView) view2;
        int id3 = R$id.tv_rating;
        View view3 = findViewById(id3);

        q0_2.j(view3, "findViewById(ai.calnovex.sdk.R.id.tv_rating)");
        ratingView = (TextView) view3;
        int id4 = R$id.tv_reward;

        View view4 = findViewById(id4);

        q0_2.j(view4, "findViewById(ai.calnovex.sdk.R.id.tv_reward)");
        rewardView = (TextView) view4;
        int id5 = R$id.rating_bar;

        View view5 = findViewById(id5);

        q0_2.j(view5, "findViewById(ai.calnovex.sdk.R.id.rating_bar)");
        ratingBar = (RatingBar) view5;
        // Views must exist before this call, since it writes to all of them.
        refreshViews();
    }

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String str = "context";
        q0_2.k(context, str);
        q0_2.k(attrs, "attrs");
        rating = 3;
        reward = "0.5";
        loi = "1 minute";
        color = ResourcesCompat.getColor(getResources(), R$color.colorPrimaryDark, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layout = R$layout.view_survey;
        inflater.inflate(layout, this, true);
        int id = R$id.tv_loi;
        View view = findViewById(id);

        q0_2.j(view, "findViewById(ai.calnovex.sdk.R.id.tv_loi)");
        loiView = (TextView) view;
        int id2 = R$id.tv_earn;

        View view2 = findViewById(id2);

        q0_2.j(view2, "findViewById(ai.calnovex.sdk.R.id.tv_earn)");
        earnView = (TextView) view2;
        int id3 = R$id.tv_rating;
        View view3 = findViewById(id3);

        q0_2.j(view3, "findViewById(ai.calnovex.sdk.R.id.tv_rating)");
        ratingView = (TextView) view3;
        int id4 = R$id.tv_reward;

        View view4 = findViewById(id4);

        q0_2.j(view4, "findViewById(ai.calnovex.sdk.R.id.tv_reward)");
        rewardView = (TextView) view4;
        int id5 = R$id.rating_bar;

        View view5 = findViewById(id5);

        q0_2.j(view5, "findViewById(ai.calnovex.sdk.R.id.rating_bar)");
        ratingBar = (RatingBar) view5;
        int[] attributes = R$styleable.SurveyView;
        q0_2.j(attributes, "SurveyView");
        int defStyleAttr = 0;

        // Both the default style attribute and the default style resource are 0, so only values
        // written in the XML tag apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributes, defStyleAttr, defStyleAttr);
        q0_2.j(typedArray, "obtainStyledAttributes(s\u2026efStyleAttr, defStyleRes)");

        String setLoi = typedArray.getString(R$styleable.SurveyView_loi);
        // A missing attribute keeps the default set above.
        if (setLoi == null) {
            String loi1 = loi;
            setLoi = loi1;
        }
        setLoi(setLoi);

        // An absent rating attribute keeps the current value of 3.
        int rating1 = typedArray.getInt(R$styleable.SurveyView_rating, rating);
        setRating(rating1);

        int color1 = typedArray.getColor(R$styleable.SurveyView_color, color);
        setColor(color1);

        String reward1 = typedArray.getString(R$styleable.SurveyView_reward);

        if (reward1 == null) {
            String reward2 = reward;
            reward1 = reward2;
        }
        setReward(reward1);
        // Recycled only after every attribute has been read; the array must not be used after
        // this.
        typedArray.recycle();

        refreshViews();
    }
}
