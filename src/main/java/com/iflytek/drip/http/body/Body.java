/*
 * Base type for request bodies: each body keeps a content type, and a subclass writes its bytes to
 * a stream.
 */
package com.iflytek.drip.http.body;

import java.io.OutputStream;

public abstract class Body {
    protected String contentType;

    /**
     * Returns this body, so the setter can be chained.
     */
    public Body setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public abstract void writeTo(OutputStream outputStream);
}
