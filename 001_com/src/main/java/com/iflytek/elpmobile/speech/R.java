package com.iflytek.elpmobile.speech;

public final class R {
	public static final class layout {
		public static final int ifly_layout_mnotice_image = 0x7f0b01fc;
	}
	
	public static final class id {
		public static final int ifly_mnotice_image_container = 0x7f0903db;
	}
	
	public static final class string {
		public static final int speech_server_and_ip;

		static {
			speech_server_and_ip = 0x7f0f0328;
		}
		
		public static final int app_name = 0x7f0f0056;
		public static final int shipped_ffmpeg_version = 0x7f0f0270;
	}
}
