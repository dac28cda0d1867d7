/*
 * Transfer types with display descriptions, looked up by description or by name and listed as an
 * ordered name-to-description map.
 */
package com.dranorex.market.type;

import java.util.LinkedHashMap;
import java.util.Map;

public enum CatsTransferType {

        MVIN("Move-In"),
        MVINT("Move-In Transfer"),
        NCON("Add New Connection"),
        TFR("Transfer");


        private String desc;
        public String getDesc() {
            return desc;
        }
        private CatsTransferType(String desc) {
            this.desc = desc;
        }
        /**
         * Case-sensitive exact match; "Move-In" yields MVIN, while unmatched or null text yields
         * null.
         */
        public static CatsTransferType getByDesc(String desc) {
            for(CatsTransferType status : values()) {
                if ( status.getDesc().equals(desc)) return status;
            }
            return null;
        }
        public static CatsTransferType getByKey(String key) {
            for(CatsTransferType status : values()) {
                if ( status.name().equals(key)) return status;
            }
            return null;
        }
        /**
         * A non-null headerValue is put first under an empty key, followed by the four types in
         * declaration order.
         */
        public static Map<String,String> getAsMap(String headerValue) {
            Map<String,String > list = new LinkedHashMap<String, String>();
            if ( headerValue!=null) list.put("", headerValue);
            for(CatsTransferType type : values()) {
                list.put(type.name(), type.desc);
            }
            return list;
        }



}
