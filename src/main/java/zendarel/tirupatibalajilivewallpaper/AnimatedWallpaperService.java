/*
 * Drives a frame loop for live wallpaper engines: each subclass engine supplies onDraw, and the
 * base engine repaints every 40 ms while it is visible. Surface, offset and visibility callbacks
 * each restart the loop and draw one frame at once. Hiding the wallpaper, losing the surface or
 * destroying the engine cancels the pending frame.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.os.Handler;
import android.view.SurfaceHolder;

public abstract class AnimatedWallpaperService extends
		android.service.wallpaper.WallpaperService {

	protected abstract class AnimatedEngine extends Engine {

		private Handler handler = new Handler();
		private boolean visible;

		/**
		 * Reschedules before drawing, so the next frame is already queued by the time onDraw runs.
		 */
		private Runnable drawTask = new Runnable() {
			public void run() {
				scheduleDraw();
				onDraw();
			}
		};

		protected abstract void onDraw();

		/**
		 * Removing first keeps at most one frame pending; when the engine is not visible, this
		 * call only cancels.
		 */
		protected void scheduleDraw() {
			handler.removeCallbacks(drawTask);
			if (visible)
			{
				handler.postDelayed(drawTask, 40);
			}
		}

		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawTask);
		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			scheduleDraw();
			onDraw();
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			scheduleDraw();
			onDraw();
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawTask);
		}

		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				scheduleDraw();
				onDraw();
			} else {
				handler.removeCallbacks(drawTask);
			}
		}
	}
}
