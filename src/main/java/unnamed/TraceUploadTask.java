/*
 * Uploads the log file covering a time window on a ThreadPool thread. The constructors store the
 * request and normalize the window. upload builds and starts a task, start hands it to ThreadPool,
 * and run picks the log file for the window, sends it with LogUploader and tells the optional
 * listener whether it worked. The eight-argument form leaves appVersion, osVersion, extraInfo and
 * listener null.
 */
package unnamed;

import java.io.File;

public class TraceUploadTask implements Runnable {
	private String serverAddress;
	private String token;
	private long startTime = -1;
	private long endTime = -1;
	private long reportId = 999;
	private int maxRetry = -1; 
	private long userId = 0;
	private String deviceId;

	private String appVersion;
	private String osVersion;
	private String extraInfo;
	private UploadListener listener;

	/**
	 * Used by the eight-argument upload; with no listener, the outcome is not reported to any
	 * caller.
	 */
	public TraceUploadTask(long reportId, String serverAddr, String paramString, long paramLong1, long paramLong2, int maxRetry, long userId, String deviceId) {
		this.reportId = reportId;
		this.serverAddress = serverAddr;
		this.token = paramString;
		this.startTime = paramLong1;
		this.endTime = paramLong2;
		this.maxRetry = maxRetry;
		this.userId = userId;
		this.deviceId = deviceId;
		
		normalizeTimeRange();
	}

	public TraceUploadTask(long reportId, String serverAddr, String paramString1, long paramLong1, long paramLong2, int maxRetry, String paramString2, String paramString3, int paramInt2, String paramString4, long userId, String deviceId,
			UploadListener listener) {
		this.reportId = reportId;
		this.serverAddress = serverAddr;
		this.token = paramString1;
		this.startTime = paramLong1;
		this.endTime = paramLong2;
		this.maxRetry = maxRetry;
		this.appVersion = paramString2;
		this.osVersion = paramString3;
		this.listener = listener;
		this.extraInfo = paramString4;
		this.userId = userId;
		this.deviceId = deviceId;
		
		normalizeTimeRange();
	}

	public static void upload(long reportId, String serverAddr, String paramString, long paramLong1, long paramLong2, int maxRetry, long userId, String deviceId) {
		(new TraceUploadTask(reportId, serverAddr, paramString, paramLong1, paramLong2, maxRetry, userId, deviceId)).start();
	}

	public static void upload(long reportId, String serverAddr, String paramString1, long paramLong1, long paramLong2, int maxRetry, String paramString2, String paramString3, int paramInt2, String paramString4, long userId, String deviceId,
			UploadListener listener) {
		TraceUploadTask localTraceSender = new TraceUploadTask(reportId, serverAddr, paramString1, paramLong1, paramLong2, maxRetry, paramString2, paramString3, paramInt2, paramString4, userId, deviceId, listener);
		localTraceSender.start();
	}

	/**
	 * Swaps an inverted range first, then fills defaults: a missing end becomes now, and a missing
	 * start becomes 24 h before the end. Because the swap runs first, start 100000000 with end 0
	 * becomes start 0 and end 100000000, and the start is then set to 13600000.
	 */
	private void normalizeTimeRange() {
		if (startTime > endTime) {
			long j = startTime;
			startTime = endTime;
			endTime = j;
		}
		if (endTime > System.currentTimeMillis())
			;

		if (endTime <= 0)
			endTime = System.currentTimeMillis();

		if (startTime <= 0)
			startTime = (endTime - 24 * 60 * 60 * 1000); // default is 24 hours
	}

	/**
	 * Returns at once; run executes later on a pool thread, so the outcome arrives only through
	 * the listener.
	 */
	public void start() {
		ThreadPool.getInstance().execute(this);
	}

	public long getReportId() {
		return reportId;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getToken() {
		return token;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public void run() {
		TraceLogger.info("TraceSender", "BEGIN TraceUpload of " + getReportId() + " with SERVER = " + getServerAddress());
		
        //get the log file by time
		File testWriteFile = BaseLogger.prepareReportLogFileByTime(getEndTime(), Math.abs(getEndTime() - getStartTime()));
		TraceLogger.info("TraceSender",
				String.format("Upload LogTime from [%s] to [%s]", BaseLogger.printTimeStr(getEndTime()), BaseLogger.printTimeStr(getStartTime())));
		boolean result = true;
		
		// A null, missing or zero-length file counts as failure without contacting the server.
		if(testWriteFile != null && testWriteFile.exists() && testWriteFile.length() != 0) {
			result = LogUploader.upload(this.reportId, getServerAddress(), testWriteFile, appVersion, osVersion, extraInfo, getToken(), getUserId(), getDeviceId());
		} else {	
			TraceLogger.error("TraceSender", "END TraceUpload of " + getReportId() + " With File Error : " + testWriteFile);
			result = false;
		}
		
		// The listener is called on the pool thread for either outcome.
		if (listener != null) {
			listener.onUploadFinished(result);
		}
	}

}
