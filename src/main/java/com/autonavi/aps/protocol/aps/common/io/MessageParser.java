/*
 * Base for message parsers built on CodedReader. mergeFrom reads tags until the data or the
 * current limit ends, offers each to parseUnknownField, and skips any it declines. A sub-message
 * is read by calling enterNestedLimit, parsing, then leaveNestedLimit with the returned value,
 * which keeps the reader's limits and recursion depth balanced.
 */
package com.autonavi.aps.protocol.aps.common.io;

import java.io.IOException;

public abstract class MessageParser {
    public void parseInternal(CodedPayload response) throws IOException { }

    /**
     * An IOException from parseInternal is printed and parse returns normally; unchecked
     * exceptions still propagate.
     */
    public void parse(CodedPayload response) {
        try {
            parseInternal(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the sub-message length and pushes it as a limit, refusing once recursionDepth reaches
     * recursionLimit.
     */
    public int enterNestedLimit(CodedReader input)
            throws IOException {
        int length = input.readRawVarint32();
        if (input.recursionDepth >= input.recursionLimit) {
            throw new RuntimeException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
        }
        final int oldLimit = input.pushLimit(length);
        ++input.recursionDepth;
        return oldLimit;
    }

    public MessageParser mergeFrom(CodedReader input) {
        boolean done = false;
        while (!done) {
            try {
                final int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else {
                    if (!parseUnknownField(tag, input)) {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                    }
                }

            } catch (Throwable e) {
                // Any failure, including one raised while skipping, is rethrown unchecked with the
                // parser's simple class name as the message.
                throw new RuntimeException(this.getClass().getSimpleName(), e);
            }

        }

        return this;
    }

    /**
     * Subclasses override this to read the fields they know and return true. The default declines
     * every tag, so mergeFrom skips all of them.
     */
    public boolean parseUnknownField(int tag, CodedReader input)
            throws IOException {
        return false;
    }

    /**
     * Requires that the last readTag returned 0, meaning the nested data was read up to its limit;
     * otherwise it throws before changing depth or limit.
     */
    public void leaveNestedLimit(CodedReader input, int oldLimit) {
        input.checkLastTagWas(0);
        --input.recursionDepth;
        input.popLimit(oldLimit);
    }
}
