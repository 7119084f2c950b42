// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat.api.enumtype;

/**
 * What the chat page shows as its title.
 */
public enum SobotChatTitleDisplayMode {
    Default, ShowFixedText, ShowCompanyName
}
