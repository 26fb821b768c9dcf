/*
 * Receives the outcome of an HTTP call started by a DripRequest and forwards it to that request's
 * listener, passing the request itself back as the source. Both paths log at debug level and do
 * nothing more when no listener is set.
 */
package com.iflytek.ys.core.net.drip;

import app.model.ResultHolder;
import com.iflytek.drip.response.BytesResponseParser;
import com.iflytek.ys.core.util.log.Logger;
import net.gardanex.ApiException2;

class DripCallback extends BytesResponseParser
{
    final DripRequest request;

    DripCallback(DripRequest request)
    {
        this.request = request;
    }

    @Override
    public void onError(ApiException2 exception)
    {
        // The three error fields are joined into one text that is both logged and handed to the
        // listener, while the numeric code is sent separately as a string.
        String errorMessage = " errorType:" + exception.errorType +
                " ;errorMessage:" + exception.description + " ;responseMessage:" + exception.message;
        Logger.debug("DripHttpRequest", "onFailure()| statusCode= " + exception.code + errorMessage);
        if (request.listener != null)
        {
            request.listener.onFailure(String.valueOf(exception.code), errorMessage, request);
        }
    }

    @Override
    public void deliver(byte[] result, ResultHolder<byte[]> holder)
    {
        Logger.debug("DripHttpRequest", "onSuccess()| result= " + result);
        if (request.listener != null)
        {
            request.listener.onSuccess(result, request);
        }
    }
}
