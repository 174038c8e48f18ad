/*
 * Routes each frame of a ValueAnimator to one static update method chosen by type. Types 0 to 5
 * select DropTabVew steps, and any other value drives the location of MainTabShadowLineView. The
 * view must be of the class that the type selects, or the cast throws ClassCastException.
 */
package com.dorvivia.app.appcamp;

import android.animation.ValueAnimator;
import android.view.View;

public final class TabAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public final int type;

    public TabAnimListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The type is final, so each listener keeps driving the same step on every frame.
        switch (this.type) {
            case 0:
                DropTabVew.updateZoomAndMoveUpProgress((DropTabVew) this.view, animator);
                return;
            case 1:
                DropTabVew.updateCheckedAlphaAndRect((DropTabVew) this.view, animator);
                return;
            case 2:
                DropTabVew.updateCenterAnimationFrame((DropTabVew) this.view, animator);
                return;
            case 3:
                DropTabVew.updateArray1And2Points((DropTabVew) this.view, animator);
                return;
            case 4:
                DropTabVew.updateArray3Points((DropTabVew) this.view, animator);
                return;
            case 5:
                DropTabVew.updateCenterAlpha((DropTabVew) this.view, animator);
                return;
            default:
                MainTabShadowLineView.onLocationAnimatorUpdate((MainTabShadowLineView) this.view, animator);
        }
    }
}
