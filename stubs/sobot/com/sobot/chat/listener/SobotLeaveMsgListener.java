// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat.listener;

/**
 * Told when the user chooses to leave a message.
 */
public interface SobotLeaveMsgListener {

    void onLeaveMsg();
}
