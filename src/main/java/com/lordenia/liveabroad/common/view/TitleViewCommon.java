/*
 * Fills a RelativeLayout supplied by the caller with the parts of a title bar. Every view is
 * created and added in the constructor, and the getters hand them back so screens can set
 * listeners, text and visibility. The left area and right button get fixed resource ids so click
 * handlers can tell them apart. The title and badge get generated ids only so the badge can be
 * placed after the title. Earlier children are never removed, so building a second instance on the
 * same layout adds a second set.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built into the RelativeLayout a screen gives it (its R.id.title_layout): a back area
 * on the left, the title text in the middle, an optional text button on the right and a thin
 * shadow along the bottom edge. The colour, when given, is the bar's background.
 */
public class TitleViewCommon {

    /**
     * Shared colour of the title text, the back arrow and the right button text.
     */
    private static final int TEXT_COLOR = 0xFF333333;

    private final RelativeLayout layout;
    private final LinearLayout leftLayout;
    private final TextView textView;
    private final Button rightButton;
    private final View titleShadow;
    private final TextView vipBadge;

    /**
     * @param showLeft  shows the back area (screens attach their own click listener to it)
     * @param showRight shows the right-hand button, empty until a text is set on it
     */
    public TitleViewCommon(RelativeLayout layout, String title, Integer backgroundColor,
                           boolean showLeft, boolean showRight) {
        // The full constructor takes showRight before showLeft, so the two flags are passed in
        // swapped order here.
        this(layout, title, backgroundColor, false, showRight, showLeft, false, null);
    }

    /**
     * Form with a text for the right-hand button. The 4th and 7th flags are false at every
     * call site and nothing in the code says what true would mean, so they are accepted and unused.
     */
    public TitleViewCommon(RelativeLayout layout, String title, Integer backgroundColor,
                           boolean unusedFirst, boolean showRight, boolean showLeft, boolean unusedSecond,
                           String rightText) {
        this.layout = layout;
        Context context = layout.getContext();
        // A null colour leaves the layout with whatever background it already has.
        if (backgroundColor != null) {
            layout.setBackgroundColor(backgroundColor);
        }
        // The left area, title and right button each get this 48dp height and are centred
        // vertically, so they line up even in a taller bar.
        int barHeight = dp(context, 48);

        leftLayout = new LinearLayout(context);
        // The ids the screens' click handlers switch on (e.g. ChatActivity, MainMessageFragment).
        leftLayout.setId(com.hktbay.myshow.R.id.title_left_lay);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 14dp horizontal padding makes the touch area wider than the 20dp arrow.
        leftLayout.setPadding(dp(context, 14), 0, dp(context, 14), 0);
        ImageView back = new ImageView(context);
        back.setImageDrawable(new BackArrowDrawable(dp(context, 20), TEXT_COLOR));
        leftLayout.addView(back, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        // GONE rather than INVISIBLE, so a hidden back area takes no space. The title stays
        // centred either way, because it is centred in the parent rather than placed next to the
        // back area.
        leftLayout.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(leftLayout, leftParams);

        textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(textView, titleParams);

        // VIP mark beside the title, hidden until a screen shows it.
        vipBadge = new TextView(context);
        vipBadge.setId(View.generateViewId());
        vipBadge.setText("VIP");
        vipBadge.setTextColor(0xFFFFFFFF);
        vipBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        vipBadge.setPadding(dp(context, 4), 0, dp(context, 4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(0xFFF5A623);
        badgeBackground.setCornerRadius(dp(context, 7));
        vipBadge.setBackground(badgeBackground);
        vipBadge.setVisibility(View.GONE);
        // The title needs an id before the badge's END_OF rule can refer to it. Generated ids do
        // not collide with the resource ids used for the left area and right button.
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed 4dp after the title's end edge, so the badge moves with the title as the title's
        // width changes.
        badgeParams.addRule(RelativeLayout.END_OF, textView.getId());
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        badgeParams.setMarginStart(dp(context, 4));
        layout.addView(vipBadge, badgeParams);

        rightButton = new Button(context);
        rightButton.setId(com.hktbay.myshow.R.id.title_right_btn);
        // The transparent background and zero minimum widths remove the button's default box, so
        // it is only as wide as its text plus 14dp on each side. setAllCaps(false) keeps the text
        // as given.
        rightButton.setBackgroundColor(0);
        rightButton.setAllCaps(false);
        rightButton.setMinWidth(0);
        rightButton.setMinimumWidth(0);
        rightButton.setPadding(dp(context, 14), 0, dp(context, 14), 0);
        rightButton.setTextColor(TEXT_COLOR);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A null text leaves the button empty; screens can fill it later through getRightButton.
        if (rightText != null) {
            rightButton.setText(rightText);
        }
        rightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(rightButton, rightParams);

        titleShadow = new View(context);
        GradientDrawable shade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x22000000, 0x00000000});
        titleShadow.setBackground(shade);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dp(context, 3));
        // Aligned to the layout's bottom, so the shadow covers the bar's lowest 3dp inside its
        // bounds rather than hanging below it.
        shadowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(titleShadow, shadowParams);
    }

    public final LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public final Button getRightButton() {
        return rightButton;
    }

    public final TextView getTextView() {
        return textView;
    }

    public final View getTitleShadow() {
        return titleShadow;
    }

    /** The VIP mark beside the title (hidden unless a screen shows it). */
    public final TextView getIsVip() {
        return vipBadge;
    }

    /**
     * Converts dp to whole pixels by truncation: on a 2.75 density screen, 14dp is 38.5 and
     * becomes 38.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** "&lt;" shaped back arrow drawn with a stroke. */
    private static final class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int size, int color) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is a tenth of the size but at least 2px: a 60px arrow gets 6px, and a
            // 15px one gets 2 instead of 1.5.
            paint.setStrokeWidth(Math.max(2, size / 10f));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // The points are fractions of the current bounds, so the arrow scales with the bounds
            // it is given. The tip is 30% across at half height, and the two ends are 65% across
            // at 15% and 85% down.
            float w = getBounds().width();
            float h = getBounds().height();
            Path path = new Path();
            path.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.15f);
            path.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            path.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.85f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the stroke covers only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
