/*
 * Draws ten number labels on an ellipse around the view's centre and, when spun, rotates the whole
 * view with a decelerating animation before revealing one label in the middle. spin() starts a
 * RotateAnimation. When it ends, a main-thread Handler waits RESULT_DELAY, then picks
 * selectedNumber, sets isAnimationComplete and invalidates so onDraw paints it. isSpinning stays
 * true from spin() until that delayed runnable runs, so calls in between are ignored.
 * getSelectedNumber returns null until the first spin has finished.
 */
package com.fenmevik.io.spin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpinningWheelView extends View {

    private Paint paint;
    private List<String> numbers;
    private String selectedNumber;
    private boolean isSpinning = false;
    private boolean isAnimationComplete = false;
    public static final int SPIN_DURATION = 4000; // Spin duration in milliseconds
    public static final int RESULT_DELAY = 4000; // Delay before showing the result
    public SpinningWheelView(Context context) {
        super(context);
        init();
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinningWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numbers = new ArrayList<>();
        numbers.add("1");
        numbers.add("2");
        numbers.add("3");
        numbers.add("4");
        numbers.add("5");
        numbers.add("6");
        numbers.add("7");
        numbers.add("8");
        numbers.add("9");
        numbers.add("10");
        selectedNumber = null; // Initially, don't show any number
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float cx = width / 2f;
        float cy = height / 2f;

        // Draw the numbers around the center
        float radiusX = width / 4f;
        float radiusY = height / 4f;
        // With ten labels this is 36 degrees, placing them at 0, 36, ..., 324; canvas y grows
        // downward, so rising angles run clockwise and "1" lands right of centre at (cx + width/4,
        // cy).
        float angle = 360f / numbers.size();
        float startAngle = 0f;

        for (String number : numbers) {
            // The point is the text's left baseline under Paint's default alignment, so each label
            // extends right of and above it.
            float x = cx + radiusX * (float) Math.cos(Math.toRadians(startAngle));
            float y = cy + radiusY * (float) Math.sin(Math.toRadians(startAngle));
            // The centre text below reuses this size, since getTextSize there reads what the loop
            // last set.
            paint.setTextSize(40);
            canvas.drawText(number, x, y, paint);
            startAngle += angle;
        }

        // isAnimationComplete is cleared when a spin starts, which keeps the center blank until the
        // spin's new number is picked.
        if (selectedNumber != null && isAnimationComplete) {
            float textWidth = paint.measureText(selectedNumber);
            float textX = cx - textWidth / 2;
            // drawText takes a baseline, so adding half the text size roughly centres the glyphs
            // vertically.
            float textY = cy + paint.getTextSize() / 2;
            canvas.drawText(selectedNumber, textX, textY, paint);
        }
    }

    public void spin() {
        if (isSpinning) {
            return; // Don't start a new spin if already spinning
        }
        isSpinning = true;
        isAnimationComplete = false; // Hide the previous result while spinning
        // At least two full turns plus a random extra in [0, 360): a draw of 0.25 gives 720 + 90 =
        // 810 degrees.
        float randomRotation = 720f + getRandomRotation();
        // Pivot values of 0.5 relative to self rotate the view about its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                randomRotation,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(SPIN_DURATION);
        // Keeps the view at its final angle after the animation; each new spin still starts from 0
        // degrees.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Animation started
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // From spin() to the shown result takes SPIN_DURATION + RESULT_DELAY, 8000 ms in
                // all.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The label comes from its own random draw here, not from the final
                        // rotation angle.
                        selectedNumber = numbers.get(getRandomNumber());
                        isAnimationComplete = true;
                        invalidate(); // Redraw to show the new selected number
                        // Cleared only after the delay, so spin() is refused for the whole 8
                        // seconds.
                        isSpinning = false;
                    }
                }, RESULT_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Animation repeated
            }
        });

        startAnimation(rotateAnimation);
    }

    private int getRandomNumber() {
        Random random = new Random();
        // Returns an index from 0 to size - 1, so 0 to 9 for the ten labels.
        return random.nextInt(numbers.size());
    }

    private float getRandomRotation() {
        Random random = new Random();
        return random.nextFloat() * 360f;
    }

    public String getSelectedNumber() {
        return selectedNumber;
    }
}
