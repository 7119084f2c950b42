package com.iflytek.app.zxcorelib.widget;

import android.content.Context;

/** Two-button dialogs; each button runs its command (may be null) and closes the dialog. */
public class DialogFactory {

    /** What a dialog button does. */
    public interface Command {
        void commandHandler();
    }

    public static void showConfirmDialog(Context context, String title, String cancelText, String confirmText,
                                         String message, Command cancel, Command confirm) {
        DialogHelper.showConfirmDialog(context, title, cancelText, confirmText, message, wrap(cancel), wrap(confirm));
    }

    private static DialogHelper.CommandHandler wrap(final Command command) {
        if (command == null) {
            return null;
        }
        return new DialogHelper.CommandHandler() {
            @Override
            public void commandHandler() {
                command.commandHandler();
            }
        };
    }
}
