/*
 * Remaps the error codes a request reports before they reach the caller's listener, by wrapping
 * that listener and translating only the onError code. A static table, filled once when the class
 * loads, pairs internal codes with external ones; any code missing from the table passes through
 * unchanged. Results and cancels are inherited from ListenerWrapper and are not touched here.
 */
package com.iflytek.pelrenia.api;

import java.util.HashMap;

import callback.ListenerWrapper;
import callback.ResultListener;

/**
 * 内部错误码与外部错误码映射
 */
public class CodeMappingListener<T> extends ListenerWrapper<T> {
    /**
     * Maps internal error codes to the codes handed to the caller. Only onError is remapped;
     * results and cancels pass through unchanged.
     */
    private static final HashMap<String, String> errorCodeMap = new HashMap<>();

    static {
        // Several internal codes share one external code, so the mapping cannot be reversed; for
        // example "801701", "801702" and "801703" all become "600102".
        errorCodeMap.put("0", "600102");
        errorCodeMap.put("-2", "600101");
        errorCodeMap.put("-1", "600000");
        errorCodeMap.put("000000", "000000");
        errorCodeMap.put("801701", "600102");
        errorCodeMap.put("801702", "600102");
        errorCodeMap.put("801703", "600102");
        errorCodeMap.put("801710", "600107");
        errorCodeMap.put("801704", "600104");
        errorCodeMap.put("801705", "600000");

        errorCodeMap.put("801706", "600106");
        errorCodeMap.put("801707", "600102");

        errorCodeMap.put("801801", "600000");
        errorCodeMap.put("801802", "600000");
        errorCodeMap.put("801803", "600000");
        errorCodeMap.put("801811", "600000");

        errorCodeMap.put("801812", "600000");
        errorCodeMap.put("801813", "600106");
        errorCodeMap.put("801814", "600107");
        errorCodeMap.put("801815", "600000");
        errorCodeMap.put("801816", "600000");
        errorCodeMap.put("801817", "600000");
    }

    public CodeMappingListener(ResultListener<T> listener) {
        super(listener);
    }

    /**
     * Looks the code up in the table and falls back to the original: "801704" gives "600104",
     * while an unlisted "123" or a null code comes back as given.
     */
    private String mapCode(String code) {
        String mapping = errorCodeMap.get(code);
        return mapping == null ? code : mapping;
    }

    /**
     * The message is forwarded as it is; only the code is translated before the wrapped listener
     * gets it.
     */
    @Override
    public void onError(String code, String message) {
        super.onError(mapCode(code), message);
    }
}
