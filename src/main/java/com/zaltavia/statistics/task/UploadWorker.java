package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.listener.HttpResponseHandler;
import com.zaltavia.statistics.core.listener.UploadResultListener;
import com.zaltavia.statistics.util.HttpUtils;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

import java.io.ByteArrayInputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;

public class UploadWorker extends BaseTask {
	private byte[] data;
	private boolean withKey;
	private UploadResultListener listener;
	int resultCode = 500;
	private HttpResponseHandler responseHandler = new UploadResponseHandler(
			this);

	public UploadWorker(byte[] uploadData, boolean withCacheKey,
			UploadResultListener uploadWorkerListener) {
		super();
		this.data = uploadData;
		this.withKey = withCacheKey;
		this.listener = uploadWorkerListener;
	}

	private String buildUploadUrl(boolean withCacheKey) {
		StringBuilder sb = new StringBuilder();
		if (Utils.isTestMode()) {
			sb.append("http://test1.analytics.example/stats/uploadData?vno=5&c=2");
		} else {
			sb.append("http://stats.analytics.example/stats/uploadData?vno=5&c=2");
		}
		sb.append("&d=");

		if (withCacheKey) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		return sb.toString();
	}

	private HttpPost buildPostRequest(String url, ByteArrayInputStream stream) {
		HttpPost post = new HttpPost(url);
		InputStreamEntity inputEntity = new InputStreamEntity(stream,
				stream.available());
		post.setEntity(inputEntity);
		return post;
	}

	final void notifyNetworkError() {
		if (listener != null) {
			listener.onNetworkError();
		}
	}

	final void notifyDelayed() {
		if (listener != null) {
			listener.onDelayed();
		}
	}

	final void notifySuccess() {
		if (listener != null) {
			listener.onSuccess();
		}
	}

	final void notifyFailure() {
		if (listener != null) {
			listener.onFailure(resultCode);
		}
	}

	@Override
	protected void execute() {

		ByteArrayInputStream stream = null;
		try {
			String url = buildUploadUrl(withKey);
			stream = new ByteArrayInputStream(data);
			HttpPost post = buildPostRequest(url, stream);
			Logger.log("ZaltaViaAgent", "send data to server");
			HttpUtils.execute(post, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
			notifyNetworkError();
		} finally {
			Utils.closeQuietly(stream);
		}
	}

	@Override
	protected void release() {
		listener = null;
		data = null;

		responseHandler = null;
	}

}
