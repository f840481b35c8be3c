/*
 * Loads a bitmap for one URL. load() first asks ImageCache. A cache hit is delivered straight
 * away. On a miss, this object is queued on TaskExecutor, and run() downloads the image over HTTP,
 * decodes it at reduced size, saves it to the cache and reports the result. Every listener
 * callback is posted to the main handler. An instance holds one url and listener at a time, so
 * calling load again before run finishes changes both what is downloaded and who is notified.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.strings.StringDecoder2;
import app.task.TaskExecutor;

public class ImageLoader implements Runnable{

	public Context context;
	public String url;
	public ImageLoadListener listener;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public final void notifyFailed() {
		this.postToMain(new Runnable() {
			@Override
			public void run() {
				if(listener != null){
					listener.onFail();
				}
			}
		});
	}

	/**
	 * If onLoaded throws, the exception is caught and the same listener receives onFail instead.
	 */
	public final void notifyLoaded(final Bitmap bitmap) {
		this.postToMain(new Runnable() {
			@Override
			public void run() {
				try {
					if (listener != null) {
						listener.onLoaded(bitmap);
					}
				}catch (Exception e){
					if (listener != null) {
						listener.onFail();
					}
				}
			}
		});
	}

	public final void postToMain(Runnable runnable) {
		ImageCache.getMainHandler().post(runnable);
	}

	public void load(String url, final ImageLoadListener listener) {
		this.url = url;
		this.listener = listener;
		// Try the cache first; on a miss, download in the background via run()
		ImageCache.loadBitmap(url, new ImageCache.ImageCallback() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				// A cache hit also goes through notifyLoaded, so the listener is called on the
				// main thread in both cases.
				deliverBitmap(ImageLoader.this, bitmap);
			}

			@Override
			public void onFail() {
				// On a cache miss, the download runs on the executor and reads this instance's url
				// and listener fields.
				TaskExecutor.getInstance().execute(ImageLoader.this);
			}
		});
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			try {
				conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 96));
			} catch (java.net.ProtocolException e) {
				// The method is a hidden string this copy can't read (app.strings): the connection's default read stays.
			}
			// Sets only a 5-second read timeout; no connect timeout is set here.
			conn.setReadTimeout(5 * 1000);
			// Only a 200 response is decoded; any other status, such as 404, ends in onFail.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension, so an 800x600 image decodes as
				// 400x300, a quarter of the pixels.
				options.inSampleSize = 2;

				// On the smallest cache tier, RGB_565 stores 2 bytes per pixel instead of 4.
				if (ImageCache.computeCacheSize() == ImageCache.sizeTiny) {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}

				byte[] data = readStream(inputStream);
				Bitmap bitmap;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// decodeByteArray returns null for bytes it cannot decode, and that is reported as
				// a failure.
				if (bitmap != null) {
					ImageCache.saveBitmap(context, url, bitmap);
					notifyLoaded(bitmap);
				} else {
					notifyFailed();
				}
			} else {
				notifyFailed();
			}

		} catch (IOException e) {
			notifyFailed();
			e.printStackTrace();
		} catch (Exception e) {
			notifyFailed();
			e.printStackTrace();
		} finally {
			// Runs on every path, so the task leaves the executor whether the download succeeds or
			// fails.
			TaskExecutor.getInstance().removeTask(this);
			// On success, readStream has already closed the stream. This close covers failures
			// that happen before or during reading.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static bridge that the anonymous cache callback in load uses to reach notifyLoaded.
	 */
	public static void deliverBitmap(ImageLoader imageLoader,final Bitmap bitmap) {
		imageLoader.notifyLoaded(bitmap);
	}

	public static ImageLoadListener getListener(ImageLoader imageLoader) {
		return imageLoader.listener;
	}

	/**
	 * 一个小工具方法，从给定的流中读取所有数据，并返回字节数组。
	 *
	 * @param inputStream
	 *            给定的输入流
	 * @return 从输入流中读取到的数据
	 * @throws IOException
	 *             读取数据发生异常时抛出
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads until end of stream in 1024-byte chunks and also closes the caller's input stream
		// before returning.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		inputStream.close();
		return outputStream.toByteArray();
	}


	public static interface ImageLoadListener {
		void onLoaded(Bitmap bitmap);

		void onFail();
	}

}
