/*
 * Compound survey card that inflates view_survey into itself and keeps rating, reward, length text
 * (loi) and accent color in fields mirrored onto child views. Each setter stores its value and
 * updates the matching views at once; refreshViews pushes text and rating fields together. The XML
 * constructor reads SurveyView attributes, falling back to the defaults, and applies them through
 * the setters. The color reaches the views only through setColor, so the one-argument constructor
 * leaves the layout's own colors in place.
 */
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

public final class SurveyView extends LinearLayout {

    /**
     * Defaults set in both constructors: rating 3, reward "0.5", loi "1 minute", color from
     * colorPrimaryDark.
     */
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
     * Updates text and rating views from the fields but not the color, which only setColor
     * applies.
     */
    public final void refreshViews() {
        loiView.setText(loi);
        rewardView.setText(reward);
        String ratingString = String.valueOf(rating);

        ratingView.setText(ratingString);
        ratingBar.setRating(rating);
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
     * The container must be a FrameLayout with a GradientDrawable background or the casts throw;
     * mutate keeps the color change off other views sharing that drawable's state. Color goes to
     * the container, earn label and reward text, not to the loi or rating views.
     */
    public final void setColor(int value) {
        color = value;
        View view = findViewById(R$id.fl_widget_container);
        Drawable background = ((FrameLayout) view).getBackground();
        GradientDrawable drawable = (GradientDrawable) background.mutate();
        drawable.setColor(color);
        earnView.setTextColor(color);
        rewardView.setTextColor(color);
    }

    public final void setLoi(String value) {
        q0_2.k(value, "value");
        loi = value;
        loiView.setText(value);
    }

    /**
     * The int is passed to RatingBar as a float, so a rating of 3 shows three filled stars under
     * the bar's own star count and step.
     */
    public final void setRating(int value) {
        rating = value;
        String ratingString = String.valueOf(rating);

        ratingView.setText(ratingString);
        ratingBar.setRating(rating);
    }

    public final void setReward(String value) {
        q0_2.k(value, "value");
        reward = value;
        rewardView.setText(value);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * lookups below must come after inflation.
     */
    public SurveyView(Context context) {
        super(context);

        q0_2.k(context, "context");
        rating = 3;
        reward = "0.5";
        loi = "1 minute";
        color = ResourcesCompat.getColor(getResources(), R$color.colorPrimaryDark, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R$layout.view_survey, this, true);
        View view = findViewById(R$id.tv_loi);

        q0_2.j(view, "findViewById(ai.calnovex.sdk.R.id.tv_loi)");
        loiView = (TextView) view;
        View view2 = findViewById(R$id.tv_earn);

        q0_2.j(view2, "findViewById(ai.calnovex.sdk.R.id.tv_earn)");
        earnView = (TextView) view2;
        View view3 = findViewById(R$id.tv_rating);

        q0_2.j(view3, "findViewById(ai.calnovex.sdk.R.id.tv_rating)");
        ratingView = (TextView) view3;
        View view4 = findViewById(R$id.tv_reward);

        q0_2.j(view4, "findViewById(ai.calnovex.sdk.R.id.tv_reward)");
        rewardView = (TextView) view4;
        View view5 = findViewById(R$id.rating_bar);

        q0_2.j(view5, "findViewById(ai.calnovex.sdk.R.id.rating_bar)");
        ratingBar = (RatingBar) view5;
        refreshViews();
    }

    /**
     * Field defaults are set before reading attributes so each getter below can fall back to them
     * when an attribute is absent.
     */
    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        q0_2.k(context, "context");
        q0_2.k(attrs, "attrs");
        rating = 3;
        reward = "0.5";
        loi = "1 minute";
        color = ResourcesCompat.getColor(getResources(), R$color.colorPrimaryDark, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R$layout.view_survey, this, true);
        View view = findViewById(R$id.tv_loi);

        q0_2.j(view, "findViewById(ai.calnovex.sdk.R.id.tv_loi)");
        loiView = (TextView) view;
        View view2 = findViewById(R$id.tv_earn);

        q0_2.j(view2, "findViewById(ai.calnovex.sdk.R.id.tv_earn)");
        earnView = (TextView) view2;
        View view3 = findViewById(R$id.tv_rating);

        q0_2.j(view3, "findViewById(ai.calnovex.sdk.R.id.tv_rating)");
        ratingView = (TextView) view3;
        View view4 = findViewById(R$id.tv_reward);

        q0_2.j(view4, "findViewById(ai.calnovex.sdk.R.id.tv_reward)");
        rewardView = (TextView) view4;
        View view5 = findViewById(R$id.rating_bar);

        q0_2.j(view5, "findViewById(ai.calnovex.sdk.R.id.rating_bar)");
        ratingBar = (RatingBar) view5;
        int[] attributes = R$styleable.SurveyView;
        q0_2.j(attributes, "SurveyView");

        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributes, 0, 0);
        q0_2.j(typedArray, "obtainStyledAttributes(s\u2026efStyleAttr, defStyleRes)");

        String loiValue = typedArray.getString(R$styleable.SurveyView_loi);
        if (loiValue == null) {
            loiValue = loi;
        }
        setLoi(loiValue);

        // A missing rating attribute keeps 3, and a missing color keeps colorPrimaryDark; each
        // setter updates the views right away.
        setRating(typedArray.getInt(R$styleable.SurveyView_rating, rating));

        setColor(typedArray.getColor(R$styleable.SurveyView_color, color));

        String rewardValue = typedArray.getString(R$styleable.SurveyView_reward);

        if (rewardValue == null) {
            rewardValue = reward;
        }
        setReward(rewardValue);
        // The TypedArray is recycled once all four values are read; reading it afterwards is not
        // allowed.
        typedArray.recycle();

        refreshViews();
    }
}
