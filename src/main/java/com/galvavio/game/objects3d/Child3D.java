/*
 * Child3D is a ChildObject at a 3D center point whose depth comes from the projection scale of a
 * bound Cameral, and its comparator orders children by that depth; bindCameral must run before
 * getDepth.
 */
package com.galvavio.game.objects3d;

import android.content.Context;

import com.galvavio.game.objects.ChildObject;

import java.util.Comparator;

public class Child3D extends ChildObject {
	Object3D.Cameral cameral;
	Object3D.Point3D center = new Object3D.Point3D();
	float NULL = -1;
	/**
	 * Computed on the first getDepth call and then kept, with -1 meaning not yet computed.
	 */
	float depth = NULL;

	public Child3D bindCameral(Object3D.Cameral c) {
		cameral = c;
		return this;
	}

	public Child3D(Context context) {
		super(context);
	}

	public void setCenter(Object3D.Point3D center) {
		this.center = center;
	}

	public float getDepth() {
		if (depth == NULL) {
			depth = cameral.tran3Dto2D(center).scale;
		}
		return depth;
	}

	public static class DeepthCompare implements Comparator<ChildObject> {

		@Override
		public int compare(ChildObject object1, ChildObject object2) {
			// The scale difference is multiplied by 10000 and truncated, so differences under
			// 0.0001 compare as equal.
			return (int) (10000 * (((Child3D) object1).getDepth() - ((Child3D) object2).getDepth()));
		}

	}
}
