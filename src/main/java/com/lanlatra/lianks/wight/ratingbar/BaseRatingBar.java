/*
 * A display-only row of five star ImageViews that the constructor builds once. setRating stores
 * the value and picks each child's drawable from it, so the children always match the last rating
 * set.
 */
package com.lanlatra.lianks.wight.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlatra.lianks.R;

/**
 * 五星评分条（只显示），支持半星
 */
public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;
    private float rating;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Two density-independent pixels converted to device pixels and truncated, so the gap
        // between stars is the same physical size on every screen density.
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            addView(star, params);
        }
        // Gives every star its empty drawable, so the bar is never drawn without images.
        setRating(0);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = (ImageView) getChildAt(i);
            // Star i is full at rating ≥ i+1 and half at ≥ i+0.5, with no rounding. For example,
            // 3.7 gives three full stars, a half star (3.7 ≥ 3.5) and one empty star, while 3.2
            // gives three full and two empty. Values outside 0..5 are kept as given: a negative
            // rating shows all five empty, and one above 5 shows all full.
            if (this.rating >= i + 1) {
                star.setImageResource(R.drawable.icon_star_full);
            } else if (this.rating >= i + 0.5f) {
                star.setImageResource(R.drawable.icon_star_half);
            } else {
                star.setImageResource(R.drawable.icon_star_empty);
            }
        }
    }
}
