/*
 * A Glide bitmap transformation that crops the source to a centred square of its shorter side and
 * paints that square as a grayscale circle. The output bitmap is taken from Glide's bitmap pool
 * when one of the right size and config is free, and is created otherwise. The result is wrapped
 * in a resource tied to the same pool. getId returns the key Glide uses to tell this
 * transformation apart when caching results.
 */
package com.lordenia.liveabroad.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * <p></p> 显示灰色圆形图片-Glide
 */
public final class GrayCircleTransformation implements Transformation<Bitmap> {


    /**
     * bitmap池，用于处理和缓存bitmap
     */
    private BitmapPool bitmapPool;

    /**
     * Uses the bitmap pool of the Glide instance for this context.
     */
    public GrayCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    private GrayCircleTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * 将原始图像裁剪成1:1比例的圆形图片
     */
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        //拿到Resource对应的bitmap
        Bitmap source = resource.get();
        //看看是宽度短还是高度短
        int size = Math.min(source.getWidth(), source.getHeight());
        //以短边为准，计算出要裁剪的开始位置
        int left = (source.getWidth() - size) / 2;
        // Example: a 300x200 source gives size 200, left 50 and top 0, so the middle 200x200
        // region is kept.
        int top = (source.getHeight() - size) / 2;
        Bitmap result;
        //从Bitmap池子中获取相应的Bitmap
        if ((result = this.bitmapPool.get(size, size, Bitmap.Config.ARGB_8888)) == null) {
            //如果没有找到就创建
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        //获取可以绘制Bitmap的Canvas
        Canvas canvas = new Canvas(result);
        //建立一个ColorMatrix对象
        ColorMatrix colorMatrix = new ColorMatrix();
        //将函数的参数是个饱和度值，需要传入0到1之间的参数
        colorMatrix.setSaturation(0.0F);
        //setolorFilter传入一个设置了色彩矩阵的ColorMatrixColorFilter对象，
        Paint paint = new Paint();
        // A saturation of 0 makes the paint draw every source pixel in grayscale.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // CLAMP only affects pixels outside the source, and the circle stays inside the cropped
        // square, so none are drawn.
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader shader = new BitmapShader(source, tileMode, tileMode);
        //矩阵平移
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            // The shift maps canvas (0,0) to the crop origin; in the 300x200 example, canvas (0,0)
            // samples source (50,0).
            matrix.setTranslate((float) (-left), (float) (-top));
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // A centre of (size/2, size/2) and a radius of size/2 touch all four edges of the square;
        // pixels outside the circle are not painted.
        float radius = (float) size / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        // Binding the bitmap to the pool lets Glide return it there when the resource is released.
        return BitmapResource.obtain(result, this.bitmapPool);
    }

    /**
     * A constant string, so every instance shares one cache key.
     */
    public final String getId() {
        return "GrayCropCircleTransformation()";
    }
}
