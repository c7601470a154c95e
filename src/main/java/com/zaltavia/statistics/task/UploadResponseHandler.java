package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.listener.HttpResponseHandler;
import com.zaltavia.statistics.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class UploadResponseHandler extends HttpResponseHandler {
	final UploadWorker worker;

	UploadResponseHandler(UploadWorker upload) {
		super();
		this.worker = upload;
	}

	@Override
	public void onFailure(Exception exp) {
		exp.printStackTrace();
		worker.notifyNetworkError();
	}

	@Override
	public void onSuccess(HttpResponse response) {
		handleResponse(response);
	}

	private void parseResultCode(Header statusHeader) {
		if (statusHeader == null) {
			return;
		}

		worker.resultCode = Integer.parseInt(statusHeader.getValue());
		Logger.debug("UploadWorker", Logger.prefix("parseHeader") + " mResultCode = "
				+ worker.resultCode);

	}

	private boolean isFailureCode() {
		return worker.resultCode != 901 && worker.resultCode != 900;
	}

	private void handleResponse(HttpResponse response) {

		try {
			processResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
			worker.notifyFailure();
			return;
		}

		if (isFailureCode()) {
			worker.notifyFailure();
		} else if (isDelayCode()) {
			worker.notifyDelayed();
		} else {
			worker.notifySuccess();
		}

	}

	private boolean isDelayCode() {
		return worker.resultCode == 900;
	}

	private void processResponse(HttpResponse response) {
		parseStatusHeader(response);

	}

	private void parseStatusHeader(HttpResponse response) {
		Header header = response.getFirstHeader("status");
		parseResultCode(header);
	}
}
