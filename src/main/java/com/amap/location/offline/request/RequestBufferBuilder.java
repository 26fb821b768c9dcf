/*
 * Serializes one request into FlatBuffers bytes in a reused 1000-byte buffer. It writes all
 * strings first, then the device info table, then the wifi and cell vectors, and last the root
 * request table. It returns the finished bytes, or null on any failure.
 */
package com.amap.location.offline.request;

import core.ServiceLocator;
import device.RequestFieldWriter;
import location.log.Log2;
import proto.RequestVectorWriter;

import java.util.List;

public class RequestBufferBuilder extends BaseRequestBuilder {
    public RequestBufferBuilder() {
        super(1000);
    }

    public byte[] buildRequest(byte requestType, String requestText, byte firstFlag, String firstText, String secondText, byte secondFlag, String thirdText, String fourthText, String fifthText, String sixthText, long numericValue, String seventhText, String eighthText, String ninthText, String tenthText, List<Long> wifiList, List<String> cellList) {
        super.reset();

        byte[] result;
        try {
            // FlatBuffers requires strings and other child objects to be finished before the table
            // that references them is started, so every string is written up front.
            int requestTextOffset = this.builder.createString(requestText);
            int firstTextOffset = this.builder.createString(firstText);
            int secondTextOffset = this.builder.createString(secondText);
            int thirdTextOffset = this.builder.createString(thirdText);
            int fourthTextOffset = this.builder.createString(fourthText);
            int fifthTextOffset = this.builder.createString(fifthText);
            int sixthTextOffset = this.builder.createString(sixthText);
            int seventhTextOffset = this.builder.createString(seventhText);
            int eighthTextOffset = this.builder.createString(eighthText);
            int ninthTextOffset = this.builder.createString(ninthText);
            int tenthTextOffset = this.builder.createString(tenthText);
            RequestFieldWriter.startDeviceInfo(this.builder);
            RequestFieldWriter.addFirstFlag(this.builder, firstFlag);
            RequestFieldWriter.addFirstText(this.builder, firstTextOffset);
            RequestFieldWriter.addSecondText(this.builder, secondTextOffset);
            RequestFieldWriter.addSecondFlag(this.builder, secondFlag);
            RequestFieldWriter.addThirdText(this.builder, thirdTextOffset);
            RequestFieldWriter.addFourthText(this.builder, fourthTextOffset);
            RequestFieldWriter.addFifthText(this.builder, fifthTextOffset);
            RequestFieldWriter.addSixthText(this.builder, sixthTextOffset);
            RequestFieldWriter.addNumericValue(this.builder, numericValue);
            RequestFieldWriter.addSeventhText(this.builder, seventhTextOffset);
            RequestFieldWriter.addEighthText(this.builder, eighthTextOffset);
            RequestFieldWriter.addNinthText(this.builder, ninthTextOffset);
            RequestFieldWriter.addTenthText(this.builder, tenthTextOffset);
            int deviceInfoOffset = RequestFieldWriter.endDeviceInfo(this.builder);
            // An offset of 0 marks an absent vector; the adds below are guarded on being greater
            // than 0.
            int cellVectorOffset = 0;
            int wifiVectorOffset;
            if (wifiList != null && wifiList.size() > 0) {
                long[] wifiIds = new long[wifiList.size()];

                for (int index = 0; index < wifiList.size(); ++index) {
                    Long wifiId = wifiList.get(index);
                    // Null entries become 0 so the array keeps the list's length, for example [5,
                    // null, 7] becomes [5, 0, 7].
                    if (wifiId != null) {
                        wifiIds[index] = wifiId;
                    } else {
                        wifiIds[index] = 0L;
                    }
                }

                wifiVectorOffset = RequestVectorWriter.createWifiListVector(this.builder, wifiIds);
            } else {
                wifiVectorOffset = 0;
            }

            if (cellList != null && cellList.size() > 0) {
                int[] cellOffsets = new int[cellList.size()];

                for (int index = 0; index < cellList.size(); ++index) {
                    // Cell strings must also exist before their vector and before the root table
                    // starts.
                    cellOffsets[index] = this.builder.createString(cellList.get(index));
                }

                cellVectorOffset = RequestVectorWriter.createCellListVector(this.builder, cellOffsets);
            }

            RequestVectorWriter.startRequest(this.builder);
            RequestVectorWriter.addType(this.builder, requestType);
            RequestVectorWriter.addRequestText(this.builder, requestTextOffset);
            // Timestamp in seconds
            RequestVectorWriter.addTimestamp(this.builder, ServiceLocator.clock().currentTimeMillis() / 1000L);
            RequestVectorWriter.addDeviceInfo(this.builder, deviceInfoOffset);
            // An empty or null list leaves the field unset instead of pointing to an empty vector.
            if (wifiVectorOffset > 0) {
                RequestVectorWriter.addWifiList(this.builder, wifiVectorOffset);
            }

            if (cellVectorOffset > 0) {
                RequestVectorWriter.addCellList(this.builder, cellVectorOffset);
            }

            int requestOffset = RequestVectorWriter.endRequest(this.builder);
            // Records the request table as the buffer's root before the bytes are taken.
            RequestVectorWriter.finishRequestBuffer(this.builder, requestOffset);
            result = this.builder.V();
        } catch (Throwable e) {
            // Callers get null for any exception during building, including the string and vector
            // writes.
            Log2.error("RequestBufferBuilder", e);
            result = null;
        }

        return result;
    }
}
