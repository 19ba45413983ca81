/*
 * Lazily created process-wide entry point. It hands each download request, with the current
 * listener, to one replaceable deliverer and runs it immediately.
 */
package com.pelviria.networklibs.download;

public class TaskCenter {
	private static TaskCenter instance;
	private DownloadListener mNotificationMediator = new EmptyListener();
	private TaskDeliver mDeliver = new DefaultTaskDeliver();

	public static TaskCenter getInstance() {
		if (instance == null)
			instance = new TaskCenter();
		return instance;
	}

	private TaskCenter() {
	}

	public void setNotificationMediator(DownloadListener notificationMediator) {
		mNotificationMediator = notificationMediator;
	}

	/**
	 * One deliverer serves every request with setInfo then execute back to back, so a new listener
	 * only affects later requests.
	 */
	public void addDownloadTask(TransferInfo info) {
		mDeliver.setInfo(info, mNotificationMediator);
		mDeliver.execute();
	}

	public void setTaskDeliver(TaskDeliver taskDeliver) {
		this.mDeliver = taskDeliver;
	}
}
