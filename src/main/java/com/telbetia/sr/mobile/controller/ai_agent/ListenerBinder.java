/*
 * Provides bindListener, which takes a session listener and has an empty body.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

public final class ListenerBinder {

    public static void bindListener(AiAgentController.SessionListener listener) {}
}
