/*
 * Turns one ProtocolRequest into the URL and body an APS pb call needs. buildUrl reads the
 * request's feature vector, version, id and language flag, plus global config. buildBody hands the
 * rest of the request's data to an ApsRequest before encoding. The csid in the URL is the id fixed
 * when the ProtocolRequest was constructed. ResponseHandler later writes that same id onto the
 * parsed result as its server trace id.
 */
package com.amap.location.protocol;

import com.amap.location.protocol.request.RequestCodec;
import com.amap.location.protocol.request.RequestHolder;
import com.amap.location.support.network.NetworkParams;
import com.amap.location.support.util.ShortRangeUtils;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.entity.ApsRequest;
import com.autonavi.aps.protocol.aps.request.model.message.MessageHeader;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import cell.CellInfoEntry;
import locate.config.LocateConfig;
import device.AppInfo;
import feature.FeatureVector;

/**
 * 基于 Protobuf 格式的 APS 协议实现（rt=pb）
 *
 * 继承 BaseProtocol，实现 buildUrl（构建请求 URL）和 buildBody（Protobuf 编码请求体）。
 */
public class PbProtocol extends BaseProtocol {

    /**
     * 构建 APS PB 请求 URL。
     *
     * 根据主小区和平台类型选择域名；根据 https 标志选择 HTTP 或 HTTPS。
     * 追加 rt=pb、csid，需要时追加 language。
     *
     * @param request     协议请求
     * @param testServer  是否使用测试服务器
     * @param https       是否使用 HTTPS
     * @return 完整的 APS PB 请求 URL
     */
    @Override
    protected String buildUrl(ProtocolRequest request, boolean testServer, boolean https) {
        FeatureVector result = request.getLocationResult();
        FeatureVector fv = result;

        CellInfoEntry primaryCell = fv.primaryCell;
        // False whenever there is no primary cell; otherwise ShortRangeUtils decides from the
        // primary cell's LAC.
        boolean oversea = primaryCell != null ? ShortRangeUtils.isInShortRange(primaryCell.getLac()) : false;

        StringBuilder url = new StringBuilder();

        // The overseas host wins over testServer and https, except on platform types 6 and 12,
        // which always take the test or main host. Only the main host gets a scheme prefix added
        // here.
        if (oversea && AppInfo.getPlatformType() != 6 && AppInfo.getPlatformType() != 12) {
            url.append(LocateConfig.apsOverseaUrl + request.getVersion());
        } else {
            if (testServer) {
                url.append(LocateConfig.apsTestUrl + request.getVersion());
            } else if (https) {
                url.append("https://" + LocateConfig.apsUrl + request.getVersion());
            } else {
                url.append("http://" + LocateConfig.apsUrl + request.getVersion());
            }
        }

        // After the version, the parameters follow in a fixed order: rt, the shared network
        // parameters, csid, then language when needed.
        url.append("&rt=pb");

        url.append(NetworkParams.getQueryParams());

        url.append("&csid=");
        url.append(request.getRequestId());

        // True when the request asked for language or AppInfo reports a language override.
        if (request.needsLanguage()) {
            url.append("&language=");
            url.append(AppInfo.getLanguage());
        }

        return url.toString();
    }

    /**
     * 构建 PB 格式请求体。
     *
     * 流程：
     * 1. 添加请求扩展标志 et=111
     * 2. 构建 ApsRequest 请求对象（协议版本、消息头标志、格式类型）
     * 3. 委托 RequestHolder 填充请求数据
     * 4. RequestCodec 编码为 byte[]
     *
     * @param request 协议请求（已包含位置结果、WiFi扫描、基站等数据）
     * @return Protobuf 编码后的字节数组
     * @throws Exception 编码异常
     */
    @Override
    protected byte[] buildBody(ProtocolRequest request) throws Exception {
        // 添加请求扩展标志 et=111
        request.addParam("et", "111");

        // These request flags are not written into the header; they are passed on to
        // RequestHolder.fill.
        boolean compressed = request.isCompressed();
        boolean needLanguage = request.needsLanguage();
        boolean enabled = request.isEnabled();

        // 构建 ApsRequest 对象
        ApsRequest apsRequest = new ApsRequest();
        String version = request.getVersion();
        // The version string is 5.5 unless setVersion changed it. It is parsed once, and the same
        // Version goes into both the request and its format info.
        Version v = Version.fromString(version);
        apsRequest.setVersion(v);

        MessageHeader.HeaderFlags headerFlags = new MessageHeader.HeaderFlags();
        headerFlags.setEncrypted(false);
        // The header flags are fixed: compressed is always declared, whatever
        // request.isCompressed() returns, and encrypted, signed and debug are off.
        headerFlags.setCompressed(true);
        headerFlags.setSigned(false);
        headerFlags.setDebug(false);
        apsRequest.setHeaderFlags(headerFlags);

        MessageHeader.FormatInfo formatInfo = new MessageHeader.FormatInfo();
        formatInfo.setVersion(v);
        formatInfo.setFormatType(FormatType.PB);
        apsRequest.setFormatInfo(formatInfo);

        // 填充请求数据
        RequestHolder.fill(apsRequest, request.getLocationResult(), request.getBody(), request.getCells(),
                request.getSessionKey(), LocateConfig.deviceId,
                AppInfo.getAppSecret(), compressed, needLanguage, enabled, request.getRetryCount(), request.getFlags());

        // 编码为 PB 二进制
        return RequestCodec.getInstance().encode(apsRequest).toByteArray();
    }
}
