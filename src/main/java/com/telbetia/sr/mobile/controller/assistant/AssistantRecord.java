/*
 * Holds one stored assistant exchange: the record kind, the response kind, the request text and
 * its source, the raw response JSON and its creation time. AssistantRecordManager fills it and
 * hands it to the shared data store. DialAnswer parses responseJson back into an answer.
 */
package com.telbetia.sr.mobile.controller.assistant;

import java.util.Date;

public class AssistantRecord {
    /**
     * Stays 0 until the store's insert returns an id, which the manager then sets.
     */
    private long id;
    private AssistantType assistantType;
    private AssistantResType resType;
    private String requestText;
    private String requestSource;
    private String responseJson;
    private Date createTime;


    public AssistantRecord() {
    }


    /* get方法 */

    public String getResponseJson() {
        return responseJson;
    }

    public long getId() {
        return id;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public String getRequestText() {
        return requestText;
    }

    public AssistantResType getResType() {
        return resType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * getType and setType read and write the assistantType field.
     */
    public AssistantType getType() {
        return assistantType;
    }


    /* set方法 */

    public void setResponseJson(String json) {
        responseJson = json;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRequestSource(String source) {
        requestSource = source;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public void setResType(AssistantResType resType) {
        this.resType = resType;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setType(AssistantType assistantType) {
        this.assistantType = assistantType;
    }
}
