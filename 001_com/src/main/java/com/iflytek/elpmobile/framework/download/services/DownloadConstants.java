/*
 * Holds the shared keys and codes that link the download components: the error codes passed to
 * DownloadCallback.onError, the intent action and extras that DownloadService reads, and the
 * cancel broadcast that the progress notification sends back.
 */
package com.iflytek.elpmobile.framework.download.services;

public class DownloadConstants {
	public static class DownloadErrorCodes {

		/**
		 * NO_ERROR is the success result of DownloadService's checks. The real codes are grouped
		 * by thousands: 1xxx network and I/O, 2xxx storage, 3xxx request, 4xxx file, and 5xxx
		 * stopped or queued.
		 */
		public static final int NO_ERROR = -1;
		public static final int ERROR_UNKNOWN = 1000;
		public static final int ERROR_NETWORK = 1001;
		public static final int ERROR_NO_NETWORK = 1002;
		public static final int ERROR_IO = 1003;

		public static final int ERROR_SDCARD_REMOVED = 2001;
		public static final int ERROR_SDCARD_UNMOUNTED = 2002;
		public static final int ERROR_NO_SPACE = 2003;

		public static final int ERROR_INVALID_URL = 3001;
		public static final int ERROR_MALFORMED_URL = 3002;
		public static final int ERROR_ALREADY_DOWNLOADING = 3003;

		public static final int ERROR_FILE_EXISTS = 4001;

		public static final int ERROR_CANCELLED = 5001;
		public static final int ERROR_PAUSED = 5002;
		public static final int ERROR_QUEUE_FULL = 5003;
	}

	public static class NotificationServiceConstants {
		public static final String ACTION_NOTIFICATION_SERVICE = "com.iflytek.elpmobile.framework.download.services.notification_service";
	}

	public static class DownloadServiceConstants {
		/**
		 * Intents to DownloadService carry this action and an EXTRA_ACTION_TYPE from the
		 * ACTION_TYPE values below. Download requests also carry the URL, path, name, notification
		 * flag and callback extras; cancel and pause need only EXTRA_URL.
		 */
		public static final String ACTION_DOWNLOAD_SERVICE = "com.iflytek.elpmobile.framework.download.services.download_service";
		public static final String EXTRA_URL = "EXTRA_URL";
		public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
		public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
		public static final String EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE";
		public static final String EXTRA_SHOW_NOTIFICATION = "EXTRA_SHOW_NOTIFICATION";
		public static final String EXTRA_CALLBACK = "EXTRA_CALL_BACK";

		public static final int ACTION_TYPE_DOWNLOAD = 1;
		public static final int ACTION_TYPE_CANCEL = 2;
		public static final int ACTION_TYPE_PAUSE = 3;
		public static final int ACTION_TYPE_UPDATE = 4;

	}

	public static class NotificationConstants {
		/**
		 * Broadcast sent by the notification's cancel button and received by
		 * DownloadService.CancelReceiver, with the URL under EXTRA_CANCEL_URL.
		 */
		public static final String ACTION_CANCEL_DOWNLOAD = "UPDATE_DOWNLOAD_CANCEL";
		public static final String EXTRA_CANCEL_URL = "NOTIFICATION_CANCEL_EXTRA_URL";
	}
}
