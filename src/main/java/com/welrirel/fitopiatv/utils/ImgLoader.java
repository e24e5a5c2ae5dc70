/*
 * Loads images into ImageViews with a fallback chain: in-memory weak cache, then the ImgCache disk
 * cache, then a Volley ImageRequest, sent at once or after a delay through a Handler. imageViewMap
 * records the URL each view last asked for. Delayed loads read the URL at delivery time, and
 * responses set the bitmap only if the view still wants that URL, so a reused view shows only its
 * most recent request. All state is static and shared by every caller.
 */
package com.welrirel.fitopiatv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.Urls;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImgLoader {
	/**
	 * Weak references let the GC reclaim bitmaps; display removes an entry when its bitmap is
	 * cleared or recycled.
	 */
	public final static HashMap<String, WeakReference<Bitmap>> mImageCache = new HashMap<String, WeakReference<Bitmap>>();
	/**
	 * Holds each view strongly until its entry is removed or overwritten. A null value means the
	 * view was already served from memory.
	 */
	private final static HashMap<ImageView, String> imageViewMap = new HashMap<ImageView, String>();

	private static RequestQueue requestQueue = null;
	/**
	 * 0 means the display call without a delay loads at once. setDelayMillis changes this for
	 * all later calls.
	 */
	private static int delayMillis = 0;
	private static int MSG_WHAT = 0;
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT) {
				ImageView imageView = (ImageView) msg.obj;
				// The URL is looked up when the message arrives, not when it was sent. If a later
				// memory hit set it to null, or a response removed the entry, loadBitmap returns
				// without requesting.
				String url = imageViewMap.get(imageView);
				loadBitmap(imageView, url);
			}
			super.handleMessage(msg);
		}
	};

	public static void display(String url, ImageView imageView, Drawable df) {
		display(url, imageView, df, delayMillis);
	}

	public static void display(String url, ImageView imageView, Drawable df, int delay) {
		if (imageView == null) {
			return;
		}

		// With a null url and no placeholder the steps below still run with url null and end
		// without any load.
		if (url == null && df != null) {
			imageView.setImageDrawable(df);
			return;
		}

		url = getIconUrl(url);
		imageViewMap.put(imageView, url);
		if (df != null)
			imageView.setImageDrawable(df);
		if (mImageCache.get(url) != null) {
			WeakReference<Bitmap> wr = mImageCache.get(url);
			Bitmap bitmap = wr.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
				// Nulling the entry stops any delayed message still pending for this view from
				// loading an older URL over the cached bitmap.
				imageViewMap.put(imageView, null);
				return;
			} else {
				mImageCache.remove(url);
			}
		}

		// A disk hit is also put into the memory cache so later calls for the same URL skip the
		// disk read.
		Bitmap bitmap = url == null ? null : ImgCache.getCacheFromDisk(imageView.getContext(), url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			mImageCache.put(url, new WeakReference<Bitmap>(bitmap));
		} else if (url != null) {
			if(delay <= 0) {
				loadBitmap(imageView, url);
			} else {
				Message msg = new Message();
				msg.what = MSG_WHAT;
				msg.obj = imageView;
				handler.sendMessageDelayed(msg, delay);
			}
		}
	}

	public static void setDelayMillis(int delayMillis) {
		ImgLoader.delayMillis = delayMillis;
	}

	public static String getIconUrl(String imgUrl) {
		if (imgUrl != null && !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://"))
			imgUrl = Urls.IMG_URL + imgUrl;
		return imgUrl;
	}

	private static void loadBitmap(ImageView imageView, String url) {
		if (imageView == null || url == null) {
			return;
		}
		// The measured or screen size is passed as the request's maximum width and height, so
		// Volley can decode a scaled-down bitmap.
		ImageViewSize imageViewSize = new ImageViewSize(imageView);
		ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					mImageCache.put(url, new WeakReference<Bitmap>(bitmap));
					ImgCache.saveCacheToDisk(imageView.getContext(), url, bitmap);
					// only show it if the view has not been reassigned to another url meanwhile
					if (url.equals(imageViewMap.get(imageView)))
						imageView.setImageBitmap(bitmap);
				}
				// The entry is dropped after a successful response for the URL still wanted. On error
				// nothing changes and the placeholder stays.
				if (url.equals(imageViewMap.get(imageView)))
					imageViewMap.remove(imageView);
			}
		}, imageViewSize.width, imageViewSize.height, Bitmap.Config.ARGB_8888,
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		// The queue is taken from the application on the first network load and reused afterwards.
		if (requestQueue == null)
			requestQueue = MyApplication.getApp().getRequestQueue();
		requestQueue.add(imgRequest);
	}
}
