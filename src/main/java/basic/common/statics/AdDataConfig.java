package basic.common.statics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the ad list's configList: the limits for one ad type.
 */
public class AdDataConfig implements Serializable {

    @SerializedName("type")
    private int type;

    @SerializedName("adTypeConfig")
    private AdTypeConfig adTypeConfig;

    public int getType() {
        return type;
    }

    public AdTypeConfig getAdTypeConfig() {
        return adTypeConfig;
    }
}
