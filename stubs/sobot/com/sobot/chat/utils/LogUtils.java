// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat.utils;

import android.util.Log;

/**
 * Log output of the chat module.
 */
public class LogUtils {

    public static void i(String message) {
        Log.i("sobot", String.valueOf(message));
    }
}
