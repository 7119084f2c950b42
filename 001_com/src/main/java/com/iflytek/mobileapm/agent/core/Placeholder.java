/*
 * An empty package-private class with no members or behaviour.
 */
package com.iflytek.mobileapm.agent.core;

final class Placeholder {
}
