package com.jieli.filebrowse.interfaces.lrc;

import com.jieli.filebrowse.interfaces.OperatCallback;

/**
 * Stand-in for the file-browse SDK's lyrics operator.
 */
public interface LrcReadOperator {
    void startLrcRead(OperatCallback callback);
}
