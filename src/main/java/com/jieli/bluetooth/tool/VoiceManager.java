/*
 * Routes a device's voice input. parseVoiceCmd turns packets with status 0 and opcode 4, 5 or 210
 * into start, end and cancel calls on one shared InputWay. onSpeexDataReceive passes each Speex
 * chunk to SpeexHandler. With input way 1, function code 0 writes chunks to a file through the
 * handler, and function code 1 feeds a decode stream. In stream mode with
 * setSaveSpxWhenStreamWay(true), chunks are also gathered in a growing buffer and written to
 * jl_stream_speex.spx at end of input.
 */
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.InputWay;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.interfaces.speex.VoiceInteractionCallback;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.FileUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音管理控制类
 */
public class VoiceManager implements VoiceInteractionCallback {
    private String tag = "VoiceManager";

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile VoiceManager instance = null;

    private InputWay inputWay;
    private SpeexHandler speexHandler;

    private byte[] speexBuffer;
    /**
     * Count of valid bytes at the start of speexBuffer; the rest of the array is spare capacity.
     */
    int bufferLength = 0;
    private boolean saveSpxWhenStream = false;

    private VoiceManager() {
        speexBuffer = new byte[10240];
        inputWay = new InputWay();
        // Function code 1 makes the stream-decode path the default until a caller changes it
        // through getInputWay.
        inputWay.setFunCode(1);
        speexHandler = new SpeexHandler(CommonUtil.getMainContext());
    }

    /**
     * 保存流的音频数据
     */
    private void saveStreamToFile() {
        // Copies only the filled part so that the background write is not affected by later
        // changes to speexBuffer.
        byte[] saveData = new byte[bufferLength];
        System.arraycopy(speexBuffer, 0, saveData, 0, saveData.length);
        // Only a buffer that has grown past 10240 bytes is replaced, so it shrinks back to the
        // starting size. bufferLength is reset together with that replacement; otherwise
        // onStartInput and onCancelInput reset it.
        if (bufferLength > 10240) {
            speexBuffer = new byte[10240];
            bufferLength = 0;
        }

        final String path = FileUtil.splicingFilePath(CommonUtil.getMainContext().getPackageName(), "audio", null, null) + "/jl_stream_speex.spx";

        JL_Log.e(tag, "-handlerSpxDataReceiverStopInStreamWay: " + path);
        // The write runs on its own thread, so this method returns before the file exists, and
        // write errors are only printed.
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);
                    fos.write(saveData);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }

    private void appendStreamData(byte[] data) {
        JL_Log.d(tag, "-addSpxDataFromStreamWay: ");
        // The capacity doubles once when the next chunk does not fit. For example, with 10000
        // bytes held and a 500-byte chunk, 10500 is more than 10240, so a 20480-byte array
        // receives the 10000 old bytes and then the chunk, and bufferLength becomes 10500.
        if (bufferLength + data.length > speexBuffer.length) {
            byte[] tmp = new byte[speexBuffer.length * 2];
            System.arraycopy(speexBuffer, 0, tmp, 0, bufferLength);
            speexBuffer = tmp;
        }
        System.arraycopy(data, 0, speexBuffer, bufferLength, data.length);
        bufferLength += data.length;
    }

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same instance that parseVoiceCmd and onSpeexDataReceive read, so setting its
     * function code here chooses the file or stream path.
     */
    public InputWay getInputWay(){
        return inputWay;
    }

    @Override
    public void onCancelInput(InputWay way) {
        // Only input way 1 is handled; any other value makes this callback do nothing.
        if (way.getInputWay() == 1) {
            if (way.getFunCode() == 0) {
                speexHandler.cancelSaveFile();
            } else if (way.getFunCode() == 1) {
                bufferLength = 0;
                speexHandler.stopDecodeStream();
            }
        }
    }

    @Override
    public void onEndInput(InputWay way) {
        if (way.getInputWay() == 1) {
            if (way.getFunCode() == 0) {
                speexHandler.stopSaveFile();
            } else if (way.getFunCode() == 1) {
                speexHandler.stopDecodeStream();
                // The buffer is written only while the flag is set; if the flag is cleared
                // mid-stream, the gathered bytes stay until the next start or cancel.
                if (saveSpxWhenStream) {
                    saveStreamToFile();
                }
            }
        }
    }

    @Override
    public void onExitChatMode() {

    }

    @Override
    public void onSpeexDataReceive(byte[] data) {
        // This reads the field rather than a parameter, so chunks follow whatever way was set
        // before parseVoiceCmd's start.
        if (inputWay.getInputWay() == 1) {
            if (inputWay.getFunCode() == 0) {
                if (speexHandler.isSaveFile()) speexHandler.saveFile(data);
            } else if (inputWay.getFunCode() == 1) {
                speexHandler.addDecodeStreamData(data);
                if (saveSpxWhenStream) {
                    appendStreamData(data);
                }
            }

        }
    }


    @Override
    public void onStartInput(InputWay way) {
        if (way.getInputWay() == 1) {
            if (way.getFunCode() == 0) {
                // Any unfinished file is cancelled first, so a repeated start begins a fresh
                // recording.
                speexHandler.cancelSaveFile();
                speexHandler.startFileThread();
            } else if (way.getFunCode() == 1) {
                // Stopping before starting, and resetting the byte count, keeps chunks from an
                // earlier session out of the new stream and buffer.
                bufferLength = 0;
                speexHandler.stopDecodeStream();
                speexHandler.startDecodeStream();
            }
        }
    }

    public void parseVoiceCmd(BasePacket basePacket){
        // Packets of type 1 and null packets are ignored, as are those with a non-zero status
        // below.
        if(basePacket == null || basePacket.getType() == 1){
            return;
        }
        if (basePacket.getStatus() == 0) {
            switch (basePacket.getOpCode()) {
                case 4: {
                    JL_Log.e(tag, "start speech.");
                    // Only start sets input way 1; end and cancel reuse whatever value is already
                    // set.
                    inputWay.setInputWay(1);
                    onStartInput(inputWay);
                }
                break;
                case 5: {
                    JL_Log.e(tag, "end speech. mInputWay=" + inputWay);
                    onEndInput(inputWay);
                }
                break;

                case 210:
                    JL_Log.e(tag, "cancel speech");
                    onCancelInput(inputWay);
                    break;
            }
        }
    }



    /**
     * A null listener is ignored, so it cannot clear one already set.
     */
    public void setOnSpeexHandlerListener(SpeexHandler.OnSpeexHandlerListener listener){
        if(listener != null)
            speexHandler.setOnSpeexHandlerListener(listener);
    }



    public void setSaveSpxWhenStreamWay(boolean saveSpxWhenStream) {
        this.saveSpxWhenStream = saveSpxWhenStream;
    }
}
