/*
 * A container drawable that keeps child objects in a Vector, draws its own bitmap and then each
 * child under its matrix, and passes scale, alpha, color filter and clearing on to every child.
 * Subclasses fill it through addChilds, which runs once, on the first setPosition call. Later
 * setPosition calls shift the children by however far the box moved. When the box's width or
 * height is zero, it takes the largest child's size instead.
 */
package com.galvavio.game.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.util.Log;

import com.galvavio.game.layout.LayoutPort;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ChildBox extends ChildObject implements LayoutPort {
	protected int H;
	protected int W;
	/**
	 * Box position recorded at the end of the last setPosition; the first call sets it first, so
	 * the children move by zero then.
	 */
	protected Point savePoint;
	/**
	 * Stays true until addChilds has run once.
	 */
	protected boolean isChange = true;
	protected Vector<ChildObject> box;

	public ChildBox(Context context) {
		super(context);
		box = new Vector<ChildObject>();

	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			try {
				canvas.setMatrix(matrix);
				synchronized (Bitmaps) {
					if (bitmapIndex < Bitmaps.size()) {
						canvas.drawBitmap(Bitmaps.get(bitmapIndex),
								mPoint.x * X_SCALE_D, mPoint.y
										* Y_SCALE_D, mPaint);
					}
				}
				synchronized (box) {
					Enumeration<ChildObject> enu = box.elements();
					while (enu.hasMoreElements()) {
						ChildObject obj = enu.nextElement();
						obj.setParentMatrix(matrix);
						// Children are drawn and operated only while isLife is true, which
						// clearBackgroud turns off; the box's own bitmap is still drawn. Each
						// child's failure is logged separately so the other children still run.
						if (isLife) {
							try {
								obj.draw(canvas);
								obj.operate();
							} catch (Exception e) {
								Log.e("ChildBox", "child draw or operate failed", e);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("ChildBox", "box draw failed", e);
			}
			// Resets the matrix so later drawing on this canvas is not transformed.
			canvas.setMatrix(null);
		}
	}

	@Override
	public void addOneChild(ChildObject obj) {
		// A new child is moved by the box's position, just as setPosition moves children by the
		// position change.
		obj.move(getPosition().x, getPosition().y);
		synchronized (box) {
			box.add(obj);
		}
		obj.wakeUp();
	}

	@Override
	public void removeOneChild(ChildObject obj) {
		synchronized (box) {
			box.remove(obj);
		}
	}

	public Vector<ChildObject> getAllChildObject() {
		// This is the live Vector, so changes made through it reach drawing and lookup.
		return box;
	}

	public void setWidth(int w) {
		W = w;
	}

	public void setHeigth(int h) {
		H = h;
	}

	@Override
	public int getHeigth() {
		// A nonzero size from the superclass wins; otherwise the value stored by setHeigth is
		// used.
		return super.getHeigth() == 0 ? H : super.getHeigth();
	}

	@Override
	public int getWidth() {
		return super.getWidth() == 0 ? W : super.getWidth();
	}

	@Override
	public void setPosition(float xPos, float yPos) {
		super.setPosition(xPos, yPos);
		if (savePoint == null) {
			savePoint = getPosition();
		}
		Enumeration<ChildObject> enu = box.elements();
		// For example, with width 0 and children 40 and 60 wide, maxW ends at 60 and setWidth(60)
		// stores it.
		int maxW = getWidth();
		int maxH = getHeigth();
		while (enu.hasMoreElements()) {
			ChildObject obj = enu.nextElement();
			obj.move(getPosition().x - savePoint.x, getPosition().y
					- savePoint.y);
			if (maxW < obj.getWidth()) {
				maxW = obj.getWidth();
			}
			if (maxH < obj.getHeigth()) {
				maxH = obj.getHeigth();
			}
		}
		savePoint = getPosition();
		if (getWidth() == 0) {
			this.setWidth(maxW);
		}
		if (getHeigth() == 0) {
			this.setHeigth(maxH);
		}
		// Runs after the first positioning, so children added here are offset by the box's current
		// position.
		if (isChange) {
			addChilds();
			isChange = false;
		}
	}

	public abstract void addChilds();

	public ChildObject findChildObjectByTag(Object tag) {
		Enumeration<ChildObject> enu = box.elements();
		while (enu.hasMoreElements()) {
			ChildObject object = enu.nextElement();
			// Children with a null tag are skipped; the first match in insertion order is
			// returned.
			if (object.getTag() != null && object.getTag().equals(tag)) {
				return object;
			}
		}
		return null;
	}

	public ChildObject findChildObjectByPoint(Point point) {
		ChildObject selectObject = null;
		Enumeration<ChildObject> enu = box.elements();
		while (enu.hasMoreElements()) {
			ChildObject obj = enu.nextElement();
			if (obj.getRect().contains(point.x, point.y)) {
				if (selectObject == null) {
					selectObject = obj;
				} else {
					// Among overlapping children the highest layer index wins; on a tie the one
					// added earlier stays.
					if (obj.getLayerIndex() > selectObject.getLayerIndex()) {
						selectObject = obj;
					}
				}
			}
		}
		return selectObject;
	}

	@Override
	public void clearBackgroud() {
		isLife = false;
		Enumeration<ChildObject> enu = box.elements();
		while (enu.hasMoreElements()) {
			enu.nextElement().clearBackgroud();
		}
	}

	@Override
	public void scale(float scaleX, float scaleY) {
		super.scale(scaleX, scaleY);
		Enumeration<ChildObject> enu;
		if (box != null) {
			enu = box.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.scale(scaleX, scaleY);
			}
		}
	}

	@Override
	public void setAlpha(int al) {
		super.setAlpha(al);
		Enumeration<ChildObject> enu;
		if (box != null) {
			enu = box.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.setAlpha(al);
			}
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		super.setColorFilter(cf);
		Enumeration<ChildObject> enu;
		if (box != null) {
			enu = box.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.setColorFilter(cf);
			}
		}
	};

}
