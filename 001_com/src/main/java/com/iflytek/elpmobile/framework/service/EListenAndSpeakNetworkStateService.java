/*
 * Network state service subclass that adds nothing to NetworkStateService's behaviour.
 */
package com.iflytek.elpmobile.framework.service;

public class EListenAndSpeakNetworkStateService extends NetworkStateService {

}
