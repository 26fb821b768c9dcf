package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.filebrowse.bean.SDCardBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's ParseDataUtil: attribute lists are len (1 byte, counting the
 * type byte), type, data...; storage info is records of type, index, online flag.
 */
public class ParseDataUtil {

    public static List<AttrBean> parseAttrs(byte[] data, int offset) {
        List<AttrBean> list = new ArrayList<>();
        if (data == null) return list;
        int pos = offset;
        while (pos < data.length) {
            int len = data[pos] & 0xFF;
            if (len == 0 || pos + 1 + len > data.length) break;
            byte type = data[pos + 1];
            byte[] value = new byte[len - 1];
            System.arraycopy(data, pos + 2, value, 0, value.length);
            list.add(new AttrBean(type, value));
            pos += 1 + len;
        }
        return list;
    }

    public static byte[] packAttrs(byte function, List<AttrBean> attrs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(function);
        if (attrs != null) {
            for (AttrBean attr : attrs) {
                byte[] value = attr.getAttrData() == null ? new byte[0] : attr.getAttrData();
                out.write(value.length + 1);
                out.write(attr.getType());
                out.write(value, 0, value.length);
            }
        }
        return out.toByteArray();
    }

    public static List<SDCardBean> coverAttrBeanDataToSdCardBean(byte[] data) {
        List<SDCardBean> list = new ArrayList<>();
        if (data == null) return list;
        for (int pos = 0; pos + 3 <= data.length; pos += 3) {
            SDCardBean bean = new SDCardBean();
            bean.setType(data[pos] & 0xFF);
            bean.setIndex(data[pos + 1] & 0xFF);
            bean.setOnline(data[pos + 2] != 0);
            list.add(bean);
        }
        return list;
    }
}
