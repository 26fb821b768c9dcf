/*
 * Lets a ResponseParser object supply the parsing step of BaseJsonCallback, so JsonRequestHelper
 * needs no subclass per response type.
 */
package com.iflytek.pelrenia.request;

import callback.ResultListener;
import org.json.JSONObject;

class ParsedCallback<Response> extends BaseJsonCallback<Response> {

    private final long startTime;
    private ResponseParser<Response> parser;

    ParsedCallback(long startTime, ResponseParser<Response> parser, ResultListener<Response> listener) {
        super(listener);
        this.startTime = startTime;
        this.parser = parser;
    }

    @Override
    protected Response parseResult(JSONObject result) {
        // Without a parser, the success path delivers null to the listener.
        if (parser != null) {
            return parser.parse(result);
        }
        return null;
    }
}
