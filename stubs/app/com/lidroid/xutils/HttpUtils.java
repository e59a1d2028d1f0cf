/*
 * A small replacement, written for this project, of the xUtils 2 HTTP API as this app calls it
 * (xUtils itself is not served by Maven Central). Only the members the app uses.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on a background thread and calls back on the main
 * thread: onStart, onLoading while a download runs, then onSuccess or onFailure. An answer
 * that is not 2xx is a failure with its status as the exception code (0 when no answer came).
 * GET answers are kept by this instance for the time set with configCurrentHttpCacheExpiry;
 * a POST is never kept and drops what this instance kept, as it may change what a GET reads.
 */
public class HttpUtils {

	private static final long DEFAULT_CACHE_EXPIRY = 5 * 1000;
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** url -> { answer, time it stops being valid } */
	private final Map<String, Object[]> cache = new HashMap<String, Object[]>();
	private long cacheExpiry = DEFAULT_CACHE_EXPIRY;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final HttpHandler handler = new HttpHandler();
		post(handler, new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		if (method == HttpMethod.GET) {
			String cached = cached(url);
			if (cached != null) {
				success(handler, callBack, cached);
				return;
			}
		} else {
			synchronized (cache) {
				cache.clear();
			}
		}
		final long expiry = cacheExpiry;
		EXECUTOR.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod(method.name());
					if (params != null) {
						params.writeTo(conn);
					}
					int status = conn.getResponseCode();
					if (status < 200 || status >= 300) {
						failure(handler, callBack, status, errorText(conn));
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						copy(in, body, null, 0, null);
					} finally {
						in.close();
					}
					String text = new String(body.toByteArray(), charsetOf(conn.getContentType()));
					if (method == HttpMethod.GET && expiry > 0) {
						synchronized (cache) {
							cache.put(url, new Object[] { text, System.currentTimeMillis() + expiry });
						}
					}
					success(handler, callBack, text);
				} catch (IOException e) {
					failure(handler, callBack, 0, e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/** Saves the answer to url in the file target (its folders are made) and reports the progress. */
	public HttpHandler download(final String url, final String target, final RequestCallBack<File> callBack) {
		final HttpHandler handler = new HttpHandler();
		post(handler, new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					int status = conn.getResponseCode();
					if (status < 200 || status >= 300) {
						failure(handler, callBack, status, errorText(conn));
						return;
					}
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long total = conn.getContentLengthLong();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long done;
					try {
						done = copy(in, out, callBack, total, handler);
					} finally {
						out.close();
						in.close();
					}
					if (handler.isCancelled()) {
						return;
					}
					final long length = done;
					post(handler, new Runnable() {
						public void run() {
							callBack.onLoading(length, length, false);
						}
					});
					success(handler, callBack, file);
				} catch (IOException e) {
					failure(handler, callBack, 0, e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	private String cached(String url) {
		synchronized (cache) {
			Object[] entry = cache.get(url);
			if (entry == null) {
				return null;
			}
			if ((Long) entry[1] <= System.currentTimeMillis()) {
				cache.remove(url);
				return null;
			}
			return (String) entry[0];
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** Copies in to out; with a callback, reports each chunk and stops once handler is cancelled. */
	private long copy(InputStream in, OutputStream out, final RequestCallBack<?> callBack, final long total,
			HttpHandler handler) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			if (handler != null && handler.isCancelled()) {
				break;
			}
			out.write(buf, 0, n);
			done += n;
			if (callBack != null) {
				final long current = done;
				post(handler, new Runnable() {
					public void run() {
						callBack.onLoading(total, current, false);
					}
				});
			}
		}
		return done;
	}

	private static String errorText(HttpURLConnection conn) {
		try {
			InputStream err = conn.getErrorStream();
			if (err != null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = err.read(buf)) != -1) {
						body.write(buf, 0, n);
					}
				} finally {
					err.close();
				}
				if (body.size() > 0) {
					return new String(body.toByteArray(), charsetOf(conn.getContentType()));
				}
			}
			return conn.getResponseMessage();
		} catch (IOException e) {
			return e.toString();
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private <T> void success(HttpHandler handler, final RequestCallBack<T> callBack, final T result) {
		post(handler, new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void failure(HttpHandler handler, final RequestCallBack<?> callBack, final int status,
			final String msg) {
		post(handler, new Runnable() {
			public void run() {
				callBack.onFailure(new HttpException(status, msg), msg);
			}
		});
	}

	/** Runs r on the main thread unless the request has been cancelled by then. */
	private void post(final HttpHandler handler, final Runnable r) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}
}
