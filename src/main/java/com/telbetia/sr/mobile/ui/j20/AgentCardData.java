/*
 * Wraps either a header card (key plus description) or a dialog card holding an AgentMessage
 * behind one type, built through the two static factories; buildKey gives each card a string
 * identity.
 */
package com.telbetia.sr.mobile.ui.j20;

import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;

/**
 * 卡片统一数据模型
 * 支持不同类型的卡片：头部、AgentMessage（对话）
 */
public class AgentCardData {
    // 卡片类型
    public static final int TYPE_HEADER = 0;    // 头部
    public static final int TYPE_DIALOG = 1;   // AgentMessage

    /**
     * Decides which fields matter: header cards use headerKey and description, dialog cards use
     * agent, and the unused ones stay null.
     */
    public int type;
    public String headerKey;   // 头部卡片的key
    public String description; // 头部卡片描述
    public AgentMessage agent;

    /**
     * 创建AgentMessage卡片
     */
    public static AgentCardData fromAgent(AgentMessage agent) {
        AgentCardData card = new AgentCardData();
        card.type = TYPE_DIALOG;
        card.agent = agent;
        return card;
    }

    /**
     * 创建头部卡片
     * @param headerKey 头部key
     */
    public static AgentCardData fromHeader(String headerKey, String description) {
        AgentCardData card = new AgentCardData();
        card.type = TYPE_HEADER;
        card.headerKey = headerKey;
        card.description = description;
        return card;
    }

    /**
     * 获取卡片唯一标识
     */
    public String buildKey() {
        if (type == TYPE_HEADER) {
             return "header_" + headerKey;
        } else {
            // The type prefixes keep a header key and a dialog id with the same text apart; a
            // dialog card needs a non-null agent here.
            return "dialog_" + agent.getDialogId();
        }
    }
}
