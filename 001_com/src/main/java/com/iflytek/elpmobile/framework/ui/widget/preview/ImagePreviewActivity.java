package com.iflytek.elpmobile.framework.ui.widget.preview;

// Written from its callers (members to be filled from their uses).
public class ImagePreviewActivity {
}
