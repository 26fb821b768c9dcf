package com.jieli.jlspeex.utils;

/**
 * Stand-in for the speex codec SDK's state report: state (0 idle, 1 working), result (1 = done
 * well), error code and content (a file path or message).
 */
public class SpeexState {
    private final int state;
    private final int result;
    private final int errCode;
    private final String content;

    public SpeexState(int state, int result, int errCode, String content) {
        this.state = state;
        this.result = result;
        this.errCode = errCode;
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public int getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getContent() {
        return content;
    }
}
