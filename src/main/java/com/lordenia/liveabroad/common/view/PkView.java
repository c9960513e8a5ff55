/*
 * Draws a two-sided score bar inside a rounded clip, with a left gradient rectangle from x=0 to a
 * split point, a right gradient rectangle from the split to the right edge, and a number label
 * near each end. onMeasure sets the size, centres the split point and rebuilds the clip path and
 * both rectangles, and onSizeChanged builds the gradients that onDraw applies. updateGiftRatio
 * animates the split to a share of the width and animates the drawn numbers toward the new values,
 * rebuilding gradients and rectangles each frame. onDraw needs a measure pass first, since the
 * rectangles and the clip path come from onMeasure.
 */
package com.lordenia.liveabroad.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.lordenia.liveabroad.R;

public class PkView extends View {
    //进度条的高度和宽度（包括进度条两端的半圆）
    private static int DEFAULT_WIDTH = 200;
    private static int DEFAULT_HEIGHT = 20;


    //普通画笔（文字）
    private Paint mPaint;

    //两条渐变色
    private int mLeftStartColor = Color.parseColor("#FF5600");
    private int mLeftEndColor = Color.parseColor("#FFB402");
    private int mRightStartColor = Color.parseColor("#4F3DFF");
    private int mRightEndColor = Color.parseColor("#26CFFF");

    //底部：渐变器
    private Shader mLShader;
    private Shader mRShader;

    //画笔：左条、右条
    private Paint mLPaint;
    private Paint mRPaint;

    //文本大小、颜色
    private int mTextSize;
    private int mTextColor;

    //分界点坐标、视图宽高
    Point mPoint;
    /**
     * Filled in onMeasure; mHeight sets the corner radius of the clip path in drawStripBg.
     */
    int mHeight, mWidth;

    //裁剪的路径
    private Path mStripPath;
    private RectF mStripBg;

    //底部左边的矩形框
    RectF mLRectF;
    //底部右边的矩形框
    RectF mRRectF;

    //文字基线相对垂直中心的偏移
    private float distance;
    private float baseline;

    //左右条的动画
    private ValueAnimator animator;
    private ValueAnimator numberAnim;
    /**
     * Milliseconds, shared by both animators in updateGiftRatio.
     */
    private long animDuration = 500;
    /**
     * Left text is drawn before the left number, and right text after the right number.
     */
    private String leftText = "";
    private String rightText = "";
    /**
     * Drawn cast to int; numberAnim moves them toward the values given to updateGiftRatio.
     */
    float leftNumber = 0;
    float rightNumber = 0;

    public PkView(Context context) {
        this(context,null);
    }

    public PkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //手动获取自定义属性
        TypedArray ta = context.getTheme(). obtainStyledAttributes(attrs, R.styleable.PkView, 0, 0);
        //获取自定义属性
        //pk渐变条左边开始的颜色
        mLeftStartColor = ta.getColor(R.styleable.PkView_pk_left_bar_start_color, mLeftStartColor);
        //pk渐变条左边结束的颜色
        mLeftEndColor = ta.getColor(R.styleable.PkView_pk_left_bar_end_color, mLeftEndColor);
        //pk渐变条右边开始的颜色
        mRightStartColor = ta.getColor(R.styleable.PkView_pk_right_bar_start_color,mRightStartColor);
        //pk渐变条右边结束的颜色
        mRightEndColor = ta.getColor(R.styleable.PkView_pk_right_bar_end_color,mRightEndColor);

        // Falls back to 15 raw pixels when the attribute is absent.
        mTextSize = ta.getDimensionPixelOffset(R.styleable.PkView_pk_text_size, 15);
        mTextColor = ta.getColor(R.styleable.PkView_pk_text_color,Color.WHITE);

        //带渐变的那个分割点（进度条的右端点）
        mPoint = new Point(0,0);
        //创建一个路径
        mStripPath = new Path();
        //文字画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        //左条画笔
        mLPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //右条画笔
        mRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //文字垂直居中时基线的偏移量

        Paint.FontMetrics fountMetrics = mPaint.getFontMetrics();
        // Adding distance to a centre y gives a baseline that centres the glyph box, e.g. top -14
        // and bottom 4 give 18/2 - 4 = 5, so the baseline sits 5px below centre.
        distance = (fountMetrics.bottom - fountMetrics.top) / 2 - fountMetrics.bottom;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout pass runs onMeasure before this, so mPoint already holds the view centre when
        // the gradients are built.
        initShader(w,h);
    }

    /**
     * Each gradient runs from its own outer edge at mid-height to the split point, so both bars
     * reach their end colour at the split, and CLAMP holds that colour beyond it.
     */
    final void initShader(int w,int h){
        //添加渐变色
        //pk渐变条左边
        mLShader = new LinearGradient(0, h/2, mPoint.x, mPoint.y,
                mLeftStartColor, mLeftEndColor, Shader.TileMode.CLAMP);
        //pk渐变条右边
        mRShader = new LinearGradient(w, h/2, mPoint.x, mPoint.y,
                mRightStartColor, mRightEndColor, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set on every draw because initShader creates new shader objects on each split animation
        // frame.
        mLPaint.setShader(mLShader);
        mRPaint.setShader(mRShader);
        // Clipping to the rounded path is what rounds the outer ends of both rectangles.
        canvas.clipPath(mStripPath);
        //底层
        canvas.drawColor(Color.parseColor("#00000000"));
        canvas.drawRect(mLRectF, mLPaint);
        canvas.drawRect(mRRectF,mRPaint);
        // Both labels share this baseline, vertically centred on the left rectangle.
        float textY = mLRectF.centerY() + distance;
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The left label is left-aligned 10dp in from the left edge; the right one below is
        // right-aligned 10dp in from the right edge.
        canvas.drawText(leftText+(int)leftNumber,dip2px(10), textY, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText((int)rightNumber+rightText, this.getMeasuredWidth() - dip2px(10), textY, mPaint);
    }

    public void setLeftText(String text){
        leftText=text;
        postInvalidate();
    }
    public void setRightText(String text){
        rightText=text;
        postInvalidate();
    }
    public void updatePkText(String leftText,String rightText){
        this.leftText = leftText;
        this.rightText =rightText;
        postInvalidate();
    }

    /**
     * The split sits at left / (left + right) of the measured width. For example, 30 and 10 on a 400px width
     * give 300. Both zero puts it in the middle, and one side zero pushes it fully to the other
     * edge.
     */
    public void updateGiftRatio(float left, float right){
        float x = 0;
        if (left == 0 && right == 0){
            // Integer division, so an odd width of 401 puts the split at 200.
            x = getMeasuredWidth()/2;
        }else if (right == 0 && left != 0){
            x = getMeasuredWidth();
        }else if (left == 0 && right != 0){
            x = 0;
        }else {
            x = ((left/(left+right)*getMeasuredWidth()));
        }
        // Starts from the current split, so a new call continues from wherever the last animation
        // left mPoint.x.
        animator = ValueAnimator.ofInt(mPoint.x,(int)x);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取属性的改变值
                mPoint.x = (int) animation.getAnimatedValue();
                // Gradients must be rebuilt so their end colours follow the moving split.
                initShader(getMeasuredWidth(),getMeasuredHeight());
                // Height is twice the vertical centre, so it matches the view height when that is
                // even and is one pixel less when odd, e.g. height 41 gives y 20 and a height of
                // 40.
                mLRectF = new RectF(0,0,mPoint.x,mPoint.y << 1);
                mRRectF = new RectF(mPoint.x,0,getMeasuredWidth(),getMeasuredHeight());
                postInvalidate();
            }
        });

        // Runs 0 to 1 for the same duration as the split animator and does not invalidate itself;
        // its values appear through the split animator's postInvalidate calls.
        numberAnim = ValueAnimator.ofFloat(0,1);
        numberAnim.setDuration(animDuration);
        numberAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mValue = (float)animation.getAnimatedValue();
                // Each frame moves the shown value by the current fraction of the remaining gap,
                // e.g. from 0 toward 100: fraction 0.5 gives 50, then fraction 0.6 gives 50 +
                // 50*0.6 = 80, and fraction 1 lands exactly on 100.
                leftNumber = leftNumber + (left  - leftNumber)*mValue;
                rightNumber = rightNumber + (right  - rightNumber)*mValue;
            }
        });
        animator.start();
        numberAnim.start();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST, as with wrap_content, uses the defaults; EXACTLY and UNSPECIFIED take the
        // spec size.
        if (widthMode != MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = dip2px(DEFAULT_WIDTH);
        }

        if (heightMode != MeasureSpec.AT_MOST) {
            mHeight = heightSize;
        } else {
            mHeight= dip2px(DEFAULT_HEIGHT);
        }

        // The reported size is the spec size in every mode, whatever mWidth and mHeight hold.
        setMeasuredDimension(widthSize, heightSize);
        // Each measure pass puts the split back at the centre.
        mPoint.x = getMeasuredWidth()/2;
        mPoint.y = getMeasuredHeight()/2;
        drawStripBg();
    }

    //绘制进度条背景（底层条的轮廓）
    private void drawStripBg() {
        mStripBg = new RectF(0,0, getMeasuredWidth(), getMeasuredHeight());
        mStripPath.reset();
        // Corner radius is half of mHeight, so the ends are full semicircles when mHeight equals
        // the view height.
        mStripPath.addRoundRect(mStripBg, mHeight/2, mHeight/2, Path.Direction.CW);
        mStripPath.close();
        //底层
        mLRectF = new RectF(0,0,mPoint.x,mPoint.y << 1);
        mRRectF = new RectF(mPoint.x,0,getMeasuredWidth(), getMeasuredHeight());
    }

    ///////////////////////////////////////////////////////////////////////////
    // 工具
    ///////////////////////////////////////////////////////////////////////////
    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    private int px2dip(float pxValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Inverse of dip2px, rounded the same way.
        return (int) (pxValue / scale + 0.5f);
    }

    private int sp2px(float spVal) {
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spVal * scale + 0.5f);
    }
}
