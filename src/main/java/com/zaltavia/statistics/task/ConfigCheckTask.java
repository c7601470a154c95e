package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.AppInfo;

public class ConfigCheckTask extends BaseTask {
	private AppInfo appInfo;

	public ConfigCheckTask(AppInfo appInfo) {
		super();
		this.appInfo = appInfo;
	}

	@Override
	protected void execute() {
		if (!appInfo.isConfigChecked()) {
			appInfo.checkConfig();
		}
	}

	@Override
	protected void release() {

	}
}
