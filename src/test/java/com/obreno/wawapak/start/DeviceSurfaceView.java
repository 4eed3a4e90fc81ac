package com.obreno.wawapak.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface for a SurfaceView, as a device gives one: Robolectric's holder has no
 * surface and no canvas, so a view that draws on its own thread never draws. This holder has a
 * valid surface and a canvas of the view's size. Use with @Config(shadows = DeviceSurfaceView.class);
 * Host.surfacesReady calls its callbacks.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView realView;
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The callbacks the view's users registered. */
	public Set<SurfaceHolder.Callback> callbacks() {
		return holder.callbacks;
	}

	private final class Holder implements SurfaceHolder {
		final Set<SurfaceHolder.Callback> callbacks = new CopyOnWriteArraySet<>();
		private Surface surface;
		private Bitmap bitmap;

		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public synchronized Canvas lockCanvas() {
			return lockCanvas(null);
		}

		public synchronized Canvas lockCanvas(Rect dirty) {
			int w = Math.max(1, realView.getWidth());
			int h = Math.max(1, realView.getHeight());
			if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, realView.getWidth(), realView.getHeight());
		}

		public synchronized Surface getSurface() {
			if (surface == null) {
				surface = new Surface(new SurfaceTexture(0));
			}
			return surface;
		}
	}
}
