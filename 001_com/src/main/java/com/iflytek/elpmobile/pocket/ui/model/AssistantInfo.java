/*
 * Adds nothing to BaseRoleInfo and only gives that role data a separate type.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class AssistantInfo extends BaseRoleInfo {
}
