/*
 * Holds plain 2D and 3D point types and a Cameral that projects a 3D point onto a plane. The
 * projection scales the point's offset from the look-at point by cLength over its distance from
 * it, and the comparator orders projected points by that scale.
 */
package com.galvavio.game.objects3d;

import java.util.Comparator;

public class Object3D {


	public static class Cameral {
		private Point3D lootat = new Point3D();
		private int cLength = 100;

		// 观察点坐标，是在三维空间中的
		public void setLootAt(int x, int y, int z) {
			lootat.x = x;
			lootat.y = y;
			lootat.z = z;
		}

		public void setCameralLength(int length) {
			cLength = length;
		}

		// 三维坐标到二维空间坐标的转换
		public Point2D tran3Dto2D(Point3D p3) {
			Point2D p2d = new Point2D();
			// Example: with cLength 100, the offset (30,40,0) is 50 away, so scale is 2 and the
			// result is (60,80); a point at the look-at point gives an infinite scale.
			p2d.scale = (float) (1 * cLength / Math.sqrt((p3.z - lootat.z) * (p3.z - lootat.z) + (p3.x - lootat.x)
					* (p3.x - lootat.x) + (p3.y - lootat.y) * (p3.y - lootat.y)));
			p2d.x = (int) ((p3.x - lootat.x) * p2d.scale);
			p2d.y = (int) ((p3.y - lootat.y) * p2d.scale);
			return p2d;
		}

		public Point3D tran2Dto3D(Point2D p2) {
			Point3D p3 = new Point3D();
			// Each coordinate is the 2D value, or cLength, multiplied by scale; the look-at point
			// is not used.
			p3.z = (int) (cLength * p2.scale);
			p3.x = (int) (p2.x * p2.scale);
			p3.y = (int) (p2.y * p2.scale);
			return p3;
		}
	}

	public static class Point2D {
		public int x, y;
		public float scale;

		public Point2D() {

		}

		public Point2D(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString() {
			return "(" + x + "," + y + ") #scale:" + scale;

		}
	}

	public static class Point3D {
		public int x, y, z;

		public Point3D() {

		}

		public Point3D(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public String toString() {
			return "(" + x + "," + y + "," + z + ")";

		}
	}

	public static class DeepthCompare implements Comparator<Point2D> {

		@Override
		public int compare(Point2D object1, Point2D object2) {
			return (int) (10000 * (object1.scale - object2.scale));
		}

	}
}
