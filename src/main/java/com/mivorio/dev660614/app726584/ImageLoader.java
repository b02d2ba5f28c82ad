/*
 * Loads bitmaps from the app's assets, either returning a cached bitmap at once or queuing a
 * request for a background thread. load checks the soft-reference cache; on a miss it adds a
 * Request to pending and makes sure a loader thread is running. Loader drains pending, decoding
 * each asset into the cache and posting the callback through handler. The loading flag, read and
 * written under pending's lock by both sides, decides whether load must start a fresh Thread.
 * Callbacks run on the thread whose looper handler was bound to when the ImageLoader was created.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageLoader {

	private static final String TAG = ImageLoader.class.getName();

	private final Handler handler = new Handler();
	private final Loader loader = new Loader();

	private final List<Request> pending;
	/** Whether a loader thread is draining the queue; read and written under pending's lock. */
	private boolean loading = false;
	final Cache cache;
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(loader);

	private ImageLoader(final Cache cache, final Context ctx) {
		this.cache = cache;
		pending = Collections.synchronizedList(new ArrayList<Request>());
		// Only a weak reference is kept, so once the context is collected, queued requests are
		// removed and dropped.
		contextRef = new WeakReference<>(ctx);
	}

	public static ImageLoader create(final Context ctx) {
		return new ImageLoader(new MemoryCache(), ctx);
	}

	public final BitmapDrawable load(final String url, final Callback cb) {
		// A hit returns synchronously and never invokes cb; a null return means cb will be called
		// later, if at all.
		if (cache.contains(url)) {
			final Bitmap b = cache.get(url);
			if (b != null)
				return new BitmapDrawable(b);
		}
		final Request req = new Request(url, cb);
		synchronized (pending) {
			pending.add(req);
			// A Thread can be started only once, so a loader thread that has found the queue empty,
			// and so is finishing or finished, is replaced rather than restarted.
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			} else if (!loading) {
				thread = new Thread(loader);
				thread.start();
			}
			loading = true;
		}
		return null;
	}

	protected static final class MemoryCache implements Cache {
		private final HashMap<String, SoftReference<Bitmap>> map;

		public MemoryCache() {
			map = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized Bitmap get(final String key) {
			// A cleared soft reference yields null, which callers treat as a miss.
			return map.get(key).get();
		}

		@Override
		public final synchronized void put(final String key, final Bitmap bmp) {
			map.put(key, new SoftReference<>(bmp));
		}

		@Override
		public final synchronized boolean contains(String key) {
			return map.containsKey(key);
		}

	}

	protected interface Cache {
		Bitmap get(String key);
		void put(String key, Bitmap bmp);
		boolean contains(String key);
	}

	final class Loader implements Runnable {

		/** Whether a request is queued; when none is, this thread is marked as finishing. */
		private boolean hasPending() {
			synchronized (pending) {
				loading = !pending.isEmpty();
				return loading;
			}
		}

		@Override
		public final void run() {
			// Every thread shares one Loader, so this lock keeps a replacement thread from
			// draining pending until the previous one has returned.
			synchronized (this) {
				while (true) {
					if (hasPending()) {
						// Requests are served in the order load queued them.
						final Request request = pending.remove(0);
						if (request != null) {
							if (cache.contains(request.url)) {
								final Bitmap b = cache.get(request.url);
								if (b != null) {
									// The callback re-reads the cache on the handler's thread and
									// skips the call if the soft reference was cleared in between.
									handler.post(new Runnable() {

										@Override
										public final void run() {
											if (request.callback != null) {
												final Bitmap b = cache.get(request.url);
												if (b != null)
													request.callback.onLoaded(new BitmapDrawable(b));
											}
										}
									});
									continue;
								}
							}
							final Context ctx = contextRef != null ? contextRef.get() : null;
							if (ctx == null)
								continue;

							try {
								// The url is an asset path, opened through the AssetManager.
								final InputStream stream = ctx.getResources().getAssets().open(request.url);
								try {
									final Bitmap b = BitmapDecoder.decodeSampled(stream);
									if (b != null) {
										cache.put(request.url, b);
										final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), b);
										handler.post(new Runnable() {

											@Override
											public final void run() {
												if (request.callback != null)
													request.callback.onLoaded(drawable);
											}
										});
									}
								} finally {
									// Closed even when decoding throws.
									stream.close();
								}
								continue;
							} catch (final IOException e) {
								// unreadable asset: skip this request
							}
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
	}

	public interface Callback {
		void onLoaded(BitmapDrawable drawable);
	}

	final class Request {
		final String url;
		final Callback callback;

		public Request(final String url, final Callback callback) {
			this.url = url;
			this.callback = callback;
		}
	}
}
