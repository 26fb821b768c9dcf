/*
 * Holds one page of the voice list: the parsed voices, the total count reported by the server and
 * whether more pages follow. VoiceListResponseParser fills all three fields.
 */
package com.iflytek.pelrenia.entities;

import java.util.List;

/**
 * 声音的列表数据
 */

public class VoiceListResponse {

    /**
     * Despite its name, this holds the list of voices; getVoices and setVoices read and write it.
     */
    private List<UserVoice> totalCount;
    private int total;
    /**
     * Starts as true and stays so only if setHasMore is never called; the parser always sets it,
     * to false when has_more is absent.
     */
    private boolean hasMore= true;

    public int getTotal() {
        return total;
    }

    public List<UserVoice> getVoices() {
        return totalCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVoices(List<UserVoice> voiceList) {
        this.totalCount = voiceList;
    }

    @Override
    public String toString() {
        return "VoiceListResponse{" +
                "voiceList.len=" + (null==totalCount?0:totalCount.size()) +
                ", hasMore=" + hasMore +
                ", total=" + total +
                '}';
    }
}
