/*
 * Routes request encoding and response decoding for the V56 and V57 protocol versions. Static maps
 * hold one encoder and one decoder per version. configure hands those maps and an authority to the
 * request and response codecs, and is the only place the codecs receive them. buildMessage encodes
 * network info with its version's encoder, then decodes the result through the response codec.
 */
package com.autonavi.aps.protocol.aps.dispatch;

import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.data.RawResponse;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.handler.Decoder;
import com.autonavi.aps.protocol.aps.common.handler.Encoder;

import java.util.HashMap;
import java.util.Map;

public class RequestDispatcher {
    /**
     * Shared by every dispatcher instance and filled once when the class loads.
     */
    static Map<Version, Encoder> encoders;
    static Map<Version, Decoder> decoders;
    private RequestCodec requestCodec;
    private com.autonavi.aps.protocol.aps.common.codec.ResponseCodec responseCodec;

    public RequestDispatcher() {
        requestCodec = new RequestCodec();

        responseCodec = new com.autonavi.aps.protocol.aps.common.codec.ResponseCodec();
    }

    static {
        encoders = new HashMap<>();

        decoders = new HashMap<>();

        encoders.put(Version.V56, com.autonavi.aps.protocol.aps.impl.v56.codec.EncoderImpl.getInstance());

        encoders.put(Version.V57, com.autonavi.aps.protocol.aps.impl.v57.codec.EncoderImpl.getInstance());

        decoders.put(Version.V56, com.autonavi.aps.protocol.aps.impl.v56.codec.DecoderImpl.getInstance());

        decoders.put(Version.V57, com.autonavi.aps.protocol.aps.impl.v57.codec.DecoderImpl.getInstance());

    }

    public void configure(com.autonavi.aps.protocol.aps.authority.Authority authority) {
        responseCodec.setAuthority(authority);

        requestCodec.setEncoders(encoders);
        requestCodec.setAuthority(authority);
        responseCodec.setDecoders(decoders);
    }

    /**
     * A version with no registered encoder makes get return null, so encode throws
     * NullPointerException. The decoded result is cast to RequestMessage, so a decoder returning
     * another ResponseVo type fails with ClassCastException.
     */
    public com.autonavi.aps.protocol.aps.request.model.message.RequestMessage buildMessage(com.autonavi.aps.protocol.aps.request.model.network.NetworkInfo network) {
        RawResponse response = encoders.get(network.getVersion()).encode(network);
        return (com.autonavi.aps.protocol.aps.request.model.message.RequestMessage) decodeResponse(response);
    }

    /**
     * Delegates to requestCodec, which receives its encoders and authority in configure.
     */
    public com.autonavi.aps.protocol.aps.common.data.EncodedRequest encodeRequest(com.autonavi.aps.protocol.aps.request.model.params.RequestParams request) {
        return requestCodec.encode(request);
    }

    /**
     * Called directly and also by buildMessage; the response codec gets its decoders and authority
     * in configure.
     */
    public com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo decodeResponse(RawResponse response) {
        return responseCodec.decode(response);
    }
}
