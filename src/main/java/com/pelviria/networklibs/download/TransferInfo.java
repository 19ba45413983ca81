/*
 * Describes one transfer as a mutable record. Only downloadType is fixed at construction. Every
 * other field starts at null, zero or 0.0 until a setter fills it. Size, total size and uuid can
 * be set but are not read back by this class.
 */
package com.pelviria.networklibs.download;

/**
 * One transfer: where from, where to, and how far it got. downloadType 1 is the APK, 2 a game zip.
 */
public class TransferInfo {
	private final int downloadType;
	private String transferPath;
	private String localPath;
	private String fileName;
	/**
	 * Starts null, not Pending, until a status is set.
	 */
	private TransferStatus status;
	/**
	 * A float percentage; the setter enforces no range.
	 */
	private float progressPercent;
	private int machineType;
	/**
	 * Null until setError is called; setting a later status does not clear it.
	 */
	private Throwable error;
	/**
	 * Both sizes are ints, so neither can exceed 2147483647.
	 */
	private int size;
	private int totalSize;
	private long uuid;

	public TransferInfo(int downloadType) {
		this.downloadType = downloadType;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public String getTransferPath() {
		return transferPath;
	}

	public void setTransferPath(String transferPath) {
		this.transferPath = transferPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public TransferStatus getStatus() {
		return status;
	}

	public void setStatus(TransferStatus status) {
		this.status = status;
	}

	public float getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(float progressPercent) {
		this.progressPercent = progressPercent;
	}

	public int getMachineType() {
		return machineType;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setUUID(long uuid) {
		this.uuid = uuid;
	}
}
