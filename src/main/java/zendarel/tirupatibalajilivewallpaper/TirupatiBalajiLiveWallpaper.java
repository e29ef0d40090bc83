/*
 * Live wallpaper whose engine paints a scaled background, two copies of a flower image scrolling
 * down, and a two-frame light overlay on each draw. The surface callbacks record the surface size
 * and rescale the flower, and onDraw locks the canvas and hands it to drawScene. Preference
 * changes switch flowers, lights and the light animation while the engine runs. The listener for
 * them is registered in onCreate and unregistered in onDestroy. The background index is read from
 * BackGround.selectedIndex on every frame, so a choice made elsewhere shows on the next draw.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class TirupatiBalajiLiveWallpaper extends AnimatedWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call builds a fresh engine, so every engine keeps its own positions, frame indices
        // and preference listener.
        return new LiveWallpaperEngine();
    }

    /**
     * Holds all drawing state and listens to the default shared preferences, so settings edits
     * take effect without recreating the engine.
     */
    class LiveWallpaperEngine extends AnimatedEngine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        /*
         * Anti-aliased paint, created in onCreate.
         */
        Paint paint;

        // Screen Width and Height
        private int screenWidth;
        private int screenHeight;

        //  Flower x,y co-ordinates
        int flowerX, flowerY, flower2X, flower2Y;

        // Flower Type
        private String selectedFlower;

        // Selected light animation
        private int animationType;
        /**
         * Filled from the showlights and showflowers preferences; drawScene skips a layer while
         * its flag is false.
         */
        boolean showLights, showFlowers;

        // Pixel offsets reported by the launcher
        int offsetX;
        int offsetY;

        // Resources
        Resources resources = getResources();

        // Flower Bitmap
        private Bitmap flowerBitmap;

        // Bitmaps
        private Bitmap lightBitmap1, lightBitmap2, lightBitmap3, backgroundBitmap;

        // Background Logical Co-ordinates
        private float backgroundX = 0;

        // Light overlay frames, two per animation type
        int lightImages[] = {R.drawable.onlight, R.drawable.offlight, R.drawable.rando,
                R.drawable.rando2, R.drawable.ran1, R.drawable.ran2};
        // Selectable background images
        int balajiImages[] = BackGround.balajiImages;

        /**
         * Indices into lightImages, one per animation type; each cycles only within its own pair:
         * 0-1, 2-3 and 4-5.
         */
        public int lightIndex1 = 0, lightIndex2 = 2, lightIndex3 = 4;

        /**
         * Each counter starts at 0, 2 or 4 and is advanced once per draw of its animation type. On
         * reaching 160 (20 × 8) it returns to that start value, so frameCount2 runs 2, 3, ...,
         * 159, then 160 resets it to 2.
         */
        public int frameCount1 = 0, frameCount2 = 2, frameCount3 = 4;

        // Frame counters wrap after 20 times this value
        public int frameMultiplier = 8;

        LiveWallpaperEngine() {
        }

        /**
         * Decodes one of four drawables for the values "0" to "3" and scales it to the current
         * screen size. screenWidth and screenHeight must already be set, which both surface
         * callbacks do before calling it. Any other value leaves tempBitmap null when it reaches
         * createScaledBitmap.
         */
        private void loadFlower(String selectedFlower) {

            Bitmap tempBitmap = null;

            // Load Flower for Selected Index
            // Recycle Old Flower
            if (flowerBitmap != null && !flowerBitmap.isRecycled()) {
                // The old bitmap is freed before the new one is decoded, so the two are never held
                // at once.
                flowerBitmap.recycle();
                flowerBitmap = null;
            }

            if (selectedFlower.equals("0"))
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
            else if (selectedFlower.equals("1"))
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower2);
            else if (selectedFlower.equals("2"))
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower3);
            else if (selectedFlower.equals("3"))
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower4);

            // Scaled to the full surface so each flower layer is exactly one screen tall, which
            // the wrap logic in drawScene depends on.
            flowerBitmap = Bitmap.createScaledBitmap(tempBitmap, screenWidth, screenHeight, true);
        }

        @Override
        protected void onDraw() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // lockCanvas can return null while the surface is unavailable; that frame is then
                // skipped.
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    // Draw the scene
                    drawScene(canvas);
                }
            } finally {
                // Posting in finally releases the lock even if drawScene throws, so the next
                // lockCanvas can succeed.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        // Draw the Scene onto Canvas to Produce Animation
        void drawScene(Canvas canvas) {
            // Paints black, then the background, the flowers and the lights, so each later layer
            // covers the earlier ones.
            canvas.save();
            canvas.drawColor(0xFF000000);

            // Decoded and rescaled from BackGround.selectedIndex on each frame, so a background
            // picked in the BackGround activity shows on the next draw.
            backgroundBitmap = BitmapFactory.decodeResource(resources, balajiImages[BackGround.selectedIndex], null);
            backgroundBitmap =  Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
            canvas.drawBitmap(backgroundBitmap, backgroundX, 0, null);

            // Move both flower layers down and wrap them back above the screen

            flowerY += 5;
            // With a height of 800 the first layer moves 0, 5, ..., 795, then jumps from 800 to
            // -800. The second layer starts at -800, so the two stay one screen apart and together
            // cover the screen.
            if (flowerY >= screenHeight)
                flowerY = -screenHeight;

            flower2Y += 5;
            if (flower2Y >= screenHeight)
                flower2Y = -screenHeight;

            if (showFlowers) {
                canvas.drawBitmap(flowerBitmap, flowerX, flowerY, null);
                canvas.drawBitmap(flowerBitmap, flower2X, flower2Y, null);
            }

            if (showLights) {
                // 0 uses the onlight/offlight pair and 1 the rando pair; any other value, negative
                // ones included, falls to the last pair.
                if (animationType == 0) {
                    lightBitmap1 = BitmapFactory.decodeResource(resources, lightImages[lightIndex1], null);
                    lightBitmap1 = Bitmap.createScaledBitmap(lightBitmap1, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap1, 0, 0, null);
                    // Alternate between the two frames of this animation on every draw
                    frameCount1++;
                    if (frameCount1 == 20 * frameMultiplier)
                        frameCount1 = 0;
                    // lightIndex1 flips 0, 1, 0, 1, so the drawn frame swaps between onlight and
                    // offlight.
                    lightIndex1++;
                    if (lightIndex1 == 2)
                        lightIndex1 = 0;
                } else if (animationType == 1) {
                    lightBitmap2 = BitmapFactory.decodeResource(resources, lightImages[lightIndex2], null);
                    lightBitmap2 = Bitmap.createScaledBitmap(lightBitmap2, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap2, 0, 0, null);
                    // Alternate between the two frames of this animation on every draw
                    frameCount2++;
                    if (frameCount2 == 20 * frameMultiplier)
                        frameCount2 = 2;
                    lightIndex2++;
                    if (lightIndex2 == 4)
                        lightIndex2 = 2;
                } else {
                    lightBitmap3 = BitmapFactory.decodeResource(resources, lightImages[lightIndex3], null);
                    lightBitmap3 = Bitmap.createScaledBitmap(lightBitmap3, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap3, 0, 0, null);

                    frameCount3++;
                    if (frameCount3 == 20 * frameMultiplier)
                        frameCount3 = 4;
                    lightIndex3++;
                    if (lightIndex3 == 6)
                        lightIndex3 = 4;
                }

            }

            // Matches the save at the top, leaving the canvas state as it was locked.
            canvas.restore();

        }

        /*
         * This callback is called one time, when the engine is created
         */
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);

            paint = new Paint();
            paint.setAntiAlias(true);

            // Register for shared preferences
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TirupatiBalajiLiveWallpaper.this);
            // Registering here keeps the fields below current through onSharedPreferenceChanged;
            // onDestroy unregisters the same listener.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);

            Integer.parseInt(sharedPreferences.getString("fps", "50"));
            // Defaults match those in onSharedPreferenceChanged, so an unset preference gives the
            // same result at start and on change: flower "0", first animation, lights on, flowers
            // off.
            selectedFlower = sharedPreferences.getString("flower", "0");
            // parseInt throws NumberFormatException if the stored animation value is not a number.
            animationType = Integer.parseInt(sharedPreferences.getString("animation", "0"));
            showLights = sharedPreferences.getBoolean("showlights", true);
            showFlowers = sharedPreferences.getBoolean("showflowers", false);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PreferenceManager.getDefaultSharedPreferences(TirupatiBalajiLiveWallpaper.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        // Record the current offset
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            // Store the current offset
            this.offsetX = xPixelOffset;
            this.offsetY = yPixelOffset;

            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            if (key.equals("fps")) {
                Integer.parseInt(prefs.getString(key, "50"));
            } else if (key.equals("showlights")) {
                showLights = prefs.getBoolean(key, true);
            } else if (key.equals("showflowers")) {
                showFlowers = prefs.getBoolean(key, false);
            } else if (key.equals("flower")) {
                // The new flower is loaded and rescaled at once, using the last recorded screen
                // size.
                selectedFlower = prefs.getString(key, "0");
                loadFlower(selectedFlower);
            } else if (key.equals("animation")) {
                animationType = Integer.parseInt(prefs.getString(key, "0"));
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            // A turn or resize gives a new size: the layers restart one screen apart, as in
            // onSurfaceCreated, and the flower is scaled again before super draws.
            screenWidth = width;
            screenHeight = height;
            flowerY = 0;
            flower2Y = -screenHeight;
            loadFlower(selectedFlower);
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            System.out.println("Engine: onSurfaceCreate");

            try {
                // Locking the canvas gives the surface size before onSurfaceChanged reports it.
                // Both flower layers start at x 0, and the second starts one screen above the
                // first.
                Canvas c = holder.lockCanvas();
                screenHeight = c.getHeight();
                screenWidth = c.getWidth();

                flowerX = 0;
                flower2X = 0;
                flowerY = 0;
                flower2Y = -screenHeight;

                // Load Flower for Selected Index
                loadFlower(this.selectedFlower);
                // If anything above throws, for example when lockCanvas returns null, the catch
                // swallows it; onSurfaceChanged sets the size and reloads the flower anyway.
                holder.unlockCanvasAndPost(c);
            } catch (Exception e) {
            }
        }
    }
}
