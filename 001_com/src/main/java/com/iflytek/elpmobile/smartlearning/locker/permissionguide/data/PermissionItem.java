package com.iflytek.elpmobile.smartlearning.locker.permissionguide.data;

/**
 * A lock screen setup step: its place in the list (1-based, the screen's action flag), what to do,
 * the request code its settings screen is opened with, whether it was done (handled) and whether
 * it counts as granted (checked).
 */
public class PermissionItem {

    /** Which settings screen the step opens. */
    public enum Kind {
        FLOAT_WINDOW, AUTO_START, SYSTEM_LOCK
    }

    private final int id;
    private final Kind kind;
    private final String title;
    private final String description;
    private final int requestCode;
    private boolean handled;
    private boolean checked;

    public PermissionItem(int id, Kind kind, String title, String description, int requestCode) {
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.description = description;
        this.requestCode = requestCode;
    }

    public int getId() {
        return id;
    }

    public Kind getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void markHandled() {
        handled = true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFinished() {
        return handled;
    }
}
