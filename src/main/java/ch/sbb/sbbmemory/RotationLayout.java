/*
 * Lays out its children turned by the stored angle. For 90 and 270 it swaps width and height, so
 * each child works in the turned space. Measuring and layout hand each child the swapped size.
 * Drawing shifts the canvas by an offset picked in onLayout and then rotates it, so the turned
 * content lands back inside the view's bounds.
 */
package ch.sbb.sbbmemory;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class RotationLayout extends ViewGroup {

	protected int contentRotation;
	protected int contentWidth;
	protected int contentHeight;
	protected int translateX = 0;
	protected int translateY = 0;

	public RotationLayout(Context context) {
		super(context);
	}
	
	/**
	 * Only stores the angle and asks for a layout pass; the translation and child sizes change
	 * when onLayout runs.
	 */
	public void setRotation(int newDegree) {
		contentRotation = newDegree;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentWidth = r-l;
		contentHeight = b-t;
		// Each quarter turn moves the drawing origin to another corner; for 90 degrees on a 480 by
		// 800 view the shift is 480/0, so the child's top-left is drawn at the view's top-right.
		if (contentRotation >= 90 && contentRotation <360) {
			if (contentRotation < 180) {
				translateX = contentWidth;
				translateY = 0;
			} else if (contentRotation < 270) {
				translateX = contentWidth;
				translateY = contentHeight;
			} else if (contentRotation < 360) {
				translateX = 0;
				translateY = contentHeight;
			}
		} else {
			translateX = translateY = 0;
		}
		boolean landscape = (contentRotation == 90 || contentRotation == 270);
		Log.d(SbbmemoryActivity.TAG, "onLayout size: "+String.valueOf(contentWidth)+ "/" +String.valueOf(contentHeight)
				+" trans: "+String.valueOf(translateX)+"/"+String.valueOf(translateY)
		+ " rot: "+ String.valueOf(contentRotation) + " land: " + String.valueOf(landscape)); 
		
		for (int i = 0, ilen = getChildCount(); i < ilen; i++) {
			View child = getChildAt(i);
			
			Log.d(SbbmemoryActivity.TAG, 
					"0 - 0 - " + 
					String.valueOf(landscape == false ? contentWidth : contentHeight) + " - " + 
					String.valueOf(landscape == false ? contentHeight : contentWidth)
				);
			// Children are placed in this layout's own coordinates, which start at 0/0.
			child.layout(0, 0, landscape == false ? contentWidth : contentHeight, landscape == false ? contentHeight : contentWidth);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h=0;
		boolean landscape = (contentRotation == 90 || contentRotation == 270);
		for (int i = 0, ilen = getChildCount(); i< ilen; i++) {
			View child = getChildAt(i);
			// The specs are exchanged for a quarter turn, so each child is measured against the
			// space it has once turned.
			child.measure(landscape? heightMeasureSpec : widthMeasureSpec, landscape? widthMeasureSpec :heightMeasureSpec);
			w = Math.max(w, child.getMeasuredWidth());
			h = Math.max(h, child.getMeasuredHeight());
		}

		
		setMeasuredDimension(landscape != true ? w :h, landscape != true ? h :w);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the translation and rotation from reaching anything drawn after
		// the children.
		canvas.save();
		canvas.translate(translateX,translateY);
		canvas.rotate(contentRotation);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

}
