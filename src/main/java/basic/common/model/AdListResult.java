package basic.common.model;

import basic.common.statics.AdDataConfig;
import basic.common.statics.AdDetail;

import java.util.List;

/**
 * Reply of advertise/ads/: the ads to show (dataList) and the show limits per ad type
 * (configList).
 */
public class AdListResult {

    private int code;
    private String msg;
    private List<AdDetail> dataList;
    private List<AdDataConfig> configList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdDetail> getDataList() {
        return dataList;
    }

    public List<AdDataConfig> getConfigList() {
        return configList;
    }
}
