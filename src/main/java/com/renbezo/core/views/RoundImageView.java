/*
 * Draws the image itself, without ImageView's drawing: onDraw fits a circle into the padded area,
 * paints zero, one or two border discs, then fills what is left with the image through a scaled
 * BitmapShader. Each ring disc shrinks the radius by borderThickness, so rings and image share one
 * centre. A non-bitmap drawable is first painted into a new bitmap. The paints and the matrix are
 * kept and reused on every draw.
 */
package com.renbezo.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renbezo.czh.R;

/**
 * An ImageView that shows its image cropped to the largest centred circle. Attributes
 * (styleable roundedimageview): border_thickness, and border_outside_color and/or
 * border_inside_color. With both colours it draws two rings, the outside colour outermost; with
 * one colour, one ring; with none, no border.
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	/**
	 * Set from hasValue, so a colour given as transparent still takes borderThickness off the
	 * image radius, while a missing attribute takes nothing.
	 */
	private boolean hasInsideColor;
	private boolean hasOutsideColor;
	private int insideColor;
	private int outsideColor;

	/**
	 * Bitmap filtering smooths the image when the shader scales it, and anti-aliasing smooths the
	 * circle's edge.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused by every draw to scale and place the shader.
	 */
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		hasInsideColor = a.hasValue(R.styleable.roundedimageview_border_inside_color);
		hasOutsideColor = a.hasValue(R.styleable.roundedimageview_border_outside_color);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so scaleType and ImageView's matrix have no effect here.
		Drawable drawable = getDrawable();
		// The circle fits the smaller side of the padded area. For example, a 200 x 120 view with
		// padding 10 gives 180 x 100, so size is 100.
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(contentWidth, contentHeight);
		// With no drawable or no room, nothing is drawn, not even the border.
		if (drawable == null || size <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, size);
		if (bitmap == null) {
			return;
		}
		// This is the centre of the padded area, not of the view, so uneven padding shifts the
		// circle.
		float cx = getPaddingLeft() + contentWidth / 2f;
		float cy = getPaddingTop() + contentHeight / 2f;
		float radius = size / 2f;
		// The outside ring is drawn first, then the inside ring, and each later disc covers all
		// but the outer band of the one before. With size 100 and thickness 5, the discs have
		// radius 50 and 45 and the image 40, which gives two 5-pixel rings.
		if (hasOutsideColor) {
			radius = drawRing(canvas, cx, cy, radius, outsideColor);
		}
		if (hasInsideColor) {
			radius = drawRing(canvas, cx, cy, radius, insideColor);
		}
		// When the rings use up the whole radius, only the ring discs are drawn.
		if (radius <= 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// This scales like a centre crop: the larger factor makes the bitmap cover the whole
		// circle. A 200 x 100 bitmap in a radius-40 circle gets max(0.4, 0.8) = 0.8, so it becomes
		// 160 x 80.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Puts the scaled bitmap's centre on the circle's centre. In the 160 x 80 example the left
		// edge lands at cx - 80, and the circle cuts off the extra width.
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
	}

	/**
	 * Fills a disc of the given radius with the colour; what is drawn inside it later leaves a
	 * ring of borderThickness. Returns the radius left inside the ring.
	 */
	private float drawRing(Canvas canvas, float cx, float cy, float radius, int color) {
		borderPaint.setColor(color);
		// This is a filled disc, not a stroke; the later discs and the image cover its middle.
		canvas.drawCircle(cx, cy, radius, borderPaint);
		return radius - borderThickness;
	}

	/**
	 * The drawable's bitmap, or the drawable painted into a new bitmap (its own size, or size x
	 * size when it has none).
	 */
	private static Bitmap toBitmap(Drawable drawable, int size) {
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is used directly, and its pixel size sets the shader
			// scale.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a ColorDrawable, which reports -1, is painted
		// at size x size.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// A new bitmap is made on every draw when the drawable is not a BitmapDrawable.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds are saved and put back, so painting here leaves the bounds used elsewhere
		// unchanged.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}
}
