/*
 * Shows a message thumbnail and, once its animation data is decoded on a separate thread, plays
 * the frames by redrawing itself. setGif stores the source and passes the thumbnail to setBitmap,
 * which resets the state, starts decodeInBackground and requests a layout on the main thread. The
 * decode thread fills an AnimationFrames object and, under the view's lock, sets displayMode and
 * decodeStatus only if that object is still the current decoder. onDraw chooses between the
 * thumbnail and the current frame from those two fields and keeps calling postInvalidate while
 * decoding or playing, which drives the frame loop; onMeasure records viewHeight, which scaleFrame
 * needs.
 */
package com.ixnelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelin.core.ApiClient;
import com.ixnelin.core.model.GifSource;
import com.ixnelin.util.MessageStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    /**
     * Set by onMeasure from the measure spec; scaleFrame returns null while it is 0.
     */
    int viewHeight;
    private GifSource source;
	private long lastFrameTime;
	private Bitmap frameBitmap;
	private AnimationFrames decoder;
	/**
	 * 0 draws the thumbnail, 1 draws the thumbnail with continuous redraws, 2 draws the decoded
	 * frames.
	 */
	public int displayMode = 0;
	public int decodeStatus = 0;
	public boolean playing = false;
	private int frameIndex;
	/**
	 * -1 means no raw resource; decodeInBackground opens it only when source is null.
	 */
	int resourceId = -1;
	/**
	 * Screen width from the client config, set in setBitmap; also the target width of scaleFrame.
	 */
	int viewWidth = 0;

    Paint paint = new Paint();

    public GifView(Context context) {
        this(context, null);
    }

	public GifView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    }

	private int measureWidth(int widthMeasureSpec) {
		int viewWidth = 0;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int matchWidth = MeasureSpec.getSize(widthMeasureSpec);

		// With an exact spec the given size is kept. Otherwise the width is the smaller of the
		// screen width and the bitmap width, capped by the spec under AT_MOST; e.g. screen 1080,
		// bitmap 600 and AT_MOST 500 give 500, and with no bitmap it is 0.
		if (widthMode != MeasureSpec.EXACTLY) {
			if (frameBitmap!=null) {
				viewWidth = Math.min(this.viewWidth, frameBitmap.getWidth());
			}

			if (widthMode == MeasureSpec.AT_MOST) {
				matchWidth = Math.min(viewWidth, matchWidth);
			} else {
				matchWidth = viewWidth;
			}
		}

		return matchWidth;
	}

	private int measureHeight(int heightMeasureSpec) {
		int mHeight = 0;
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int matchHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Same rule as measureWidth, but it takes the bitmap height with no screen cap.
		if (heightMode != MeasureSpec.EXACTLY) {
			if (frameBitmap!=null) {
				mHeight = frameBitmap.getHeight();
			}

			if (heightMode == MeasureSpec.AT_MOST) {
				matchHeight = Math.min(mHeight, matchHeight);
			} else {
				matchHeight = mHeight;
			}
		}

		return matchHeight;
	}

    private void decodeInBackground()
    {
		final AnimationFrames frames = new AnimationFrames();
		// Replacing decoder marks any earlier decode thread as stale, since that thread checks
		// decoder != frames before publishing.
		synchronized (this) {
		releaseDecoder();
		frameIndex = 0;

		// decodeStatus is 0 after setBitmap, 1 while decoding, and 2 once decoded. A
		// FileNotFoundException sets it to 2 with displayMode 0, so the static bitmap is drawn.
		decodeStatus = 1;
		decoder = frames;
		}

		new Thread() {



			@Override
			public void run() {
				InputStream animationStream = null;
				try {
					if (source!=null) {
						animationStream = MessageStore.openStream(getContext(),source.getPath());
					} else if (resourceId>-1) {
						animationStream = getResources().openRawResource(resourceId);
					}

					if (animationStream != null) {
						if (frames!=null) {
							frames.read(animationStream);
						}
					}

					// an empty frame size falls back to the static bitmap
					synchronized (GifView.this) {
					if (decoder != frames) return;
					displayMode = frames != null && (frames.width == 0 || frames.height == 0) ? 1:2;

					postInvalidate();
					// Resetting the clock here makes the first frame's delay count from the end of
					// decoding.
					lastFrameTime = System.currentTimeMillis();
					decodeStatus = 2;
					}

				} catch (FileNotFoundException fe) {
					fe.printStackTrace();
					synchronized (GifView.this) {
						// Only the current decode publishes; displayMode stays as setBitmap left
						// it, so the thumbnail is drawn.
						if (decoder == frames) {
							decodeStatus = 2;
							postInvalidate();
						}
					}
				} finally {
					if(animationStream != null) {
						try {
							animationStream.close();
						} catch (IOException eio) {
						}
					}
				}
			}

		}.start();

	}

	private void advanceFrame() {
		frameIndex++;
		// Wraps to the first frame and stops, so the animation plays once per start; e.g. with 3
		// frames, index 2 advances to 3, which resets to 0 with playing false. Callers must make
		// sure decoder is non-null.
		if (frameIndex >= decoder.getFrameCount()) {
			frameIndex = 0;
			playing =false;
		}
	}

	public void releaseDecoder() {
		// A decode still running then sees a different decoder and discards its result.
		decoder = null;
	}

	public void setBitmap(Bitmap b) {
		this.displayMode = 0;
		this.decodeStatus = 0;
		this.playing = true;
		this.frameBitmap = b;
		// viewWidth must be set before onDraw centers or scales the thumbnail.
		viewWidth = ApiClient.getInstance().getConfig().getScreenWidth();

		decodeInBackground();
		if (frameBitmap.getWidth()>viewWidth) {
		}
		// Posting to the main looper lets setBitmap be called from any thread, since requestLayout
		// must run on the UI thread.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});

	}

	Bitmap scaleFrame(Bitmap bt) {
		Bitmap rt = null;
		if (bt!=null && viewWidth!=0 && viewHeight!=0) {
			rt = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(rt);
			float srcW = (float)bt.getWidth();
			float srcH = (float)bt.getHeight();

			// Scales to fill viewWidth and centers vertically; e.g. a 540x270 frame into 1080x1080
			// gives s = 2, a scaled height of 540 and t = (1080 - 540) / 2 = 270.
			float s = (float)viewWidth/srcW;
			float t = 0;

			t += (float)((viewHeight-(srcH*s))/(float)2);

			Matrix matrix = new Matrix();
			matrix.postTranslate(0.0f, t);
			// preScale makes the scale apply before the translation, so t is in view pixels.
			matrix.preScale(s,s);
			Paint bp = new Paint();
			bp.setFilterBitmap(true);
			canvas.drawBitmap(bt,matrix,bp);
		}
		return rt;
	}

	public void startAnimation() {
		// The frame delay then counts from now rather than from the last frame shown before the
		// stop.
		lastFrameTime = System.currentTimeMillis();
		playing = true;
		postInvalidate();
	}

	public void stopAnimation() {
		playing = false;
		frameIndex = 0;
		postInvalidate();
	}



	public int getDecodeStatus() {
		return decodeStatus;
	}

	public int getFrameCount() {
		// -1 signals that no decoder exists yet or that it was released.
		return decoder!=null?decoder.getFrameCount():-1;
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setGif has supplied a source.
		if (source==null) return;

		int left = 0;

		if (frameBitmap != null) {
			if (viewWidth > frameBitmap.getWidth()) {
				// A narrower bitmap is centered horizontally; e.g. a width of 1080 and a bitmap
				// 540 wide give left = 540 - 270 = 270.
				left = (viewWidth>>1) - (frameBitmap.getWidth()>>1);
			} else if (frameBitmap.getWidth() > viewWidth) {
				if(viewWidth > 0) {
					// A wider bitmap is replaced by its scaled copy; if viewHeight is still 0,
					// scaleFrame returns null and frameBitmap becomes null.
					frameBitmap = scaleFrame(frameBitmap);
				}
			}
		}

		if (decodeStatus ==1 ) {
			if (frameBitmap!=null) {
				canvas.drawBitmap(frameBitmap, left, 0, paint);
				postInvalidate();
			}
			return;
		}

		if (decodeStatus == 2) {
			if (displayMode ==1 ) {
				if (frameBitmap!=null) {
					canvas.drawBitmap(frameBitmap, left, 0, paint);
					postInvalidate();
				}
			} else if (displayMode == 2) {
				if (playing) {
					long now = System.currentTimeMillis();
					if (decoder != null) {
						// Adding the delay to lastFrameTime instead of setting it to now keeps the
						// schedule from drifting; at most one frame is advanced per draw.
						if (lastFrameTime + decoder.getDelay(frameIndex) < now) {
							lastFrameTime += (long) decoder.getDelay(frameIndex);
							advanceFrame();
						}
						Bitmap b = decoder.getFrame(frameIndex);
						b = scaleFrame(b);
						if (b!=null) {
							canvas.drawBitmap(b, left, 0, paint);
						}
					}
					// Redrawing continuously while playing is what moves the animation forward.
					postInvalidate();

				} else {
					// When stopped, the frame at frameIndex stays on screen and no redraw loop
					// runs.
					if (decoder!=null) {
						Bitmap b = decoder.getFrame(frameIndex);
						b = scaleFrame(b);
						if (b!=null) {
							canvas.drawBitmap(b, left, 0, paint);
						}
					}
				}
			} else {
				if (frameBitmap!=null){
					canvas.drawBitmap(frameBitmap, left, 0, paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (frameBitmap != null) {
			try {
				Drawable d = new BitmapDrawable(getResources(), frameBitmap);
				if (d ==null) setMeasuredDimension(0,0);
				float ratio = (float) d.getIntrinsicWidth()
						/ (float) d.getIntrinsicHeight();
				// The bitmap's aspect ratio decides which side of the spec is kept; e.g. a 400x200
				// bitmap in a 1000x800 spec has ratio 2 >= 1.25, giving width 1000 and viewHeight
				// 500.
				if (ratio >= (float) MeasureSpec
						.getSize(widthMeasureSpec)
						/ (float) MeasureSpec
						.getSize(heightMeasureSpec)) {
					int width = MeasureSpec.getSize(widthMeasureSpec);
					viewHeight = (int) ((float) width / ratio);
					setMeasuredDimension(width, viewHeight);
				} else {
					viewHeight = MeasureSpec.getSize(heightMeasureSpec);
					setMeasuredDimension((int) ((float) viewHeight * ratio),
							viewHeight);
				}
			} catch (Exception e) {
				setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
			}
		}
		// This call runs after either branch and sets the final measured size; the lasting effect
		// of the branch is viewHeight.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	public void setGif(GifSource message) {
		this.source = message;
		// message must be non-null, and setBitmap reads the thumbnail's width at once.
		setBitmap(message.getThumbnail());
	}



}
