package pl.fennovia.karpaty.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the server requests. execute() runs perform() on the calling thread, so callers run it
 * inside AsyncTask.doInBackground.
 */
public abstract class HttpRequest<T> {

	public interface Finishable<T> {
		void onFinish(T result);
	}

	public T execute() {
		return perform();
	}

	protected abstract T perform();

	/**
	 * Never throws: a failure is returned in ServerResponse.exception.
	 */
	protected ServerResponse performGet(String url) {
		ServerResponse response = new ServerResponse();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			response.statusCode = connection.getResponseCode();
			InputStream in = response.statusCode < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			response.content = body.toString("UTF-8");
		} catch (Exception e) {
			response.exception = e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}
}
