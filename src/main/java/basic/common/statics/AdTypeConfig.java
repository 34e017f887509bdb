package basic.common.statics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Show limits of one ad type (or one ad id) and the counters kept against them. The limits come
 * from the ad list's configList; the counters are kept on the device.
 */
public class AdTypeConfig implements Serializable {

    /** Least time between two shows; 0 = no interval limit. */
    @SerializedName("adIntervalTime")
    private int adIntervalTime;

    /** Most shows per monitoring window; 0 = no count limit. */
    @SerializedName("frequency")
    private int frequency;

    /** Length of the monitoring window in hours. */
    @SerializedName("monitoringTime")
    private long monitoringTime;

    @SerializedName("showedNumber")
    private int showedNumber;

    @SerializedName("lastAdShowTime")
    private long lastAdShowTime;

    @SerializedName("monitoringBeginTime")
    private long monitoringBeginTime;

    public int getAdIntervalTime() {
        return adIntervalTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getMonitoringTime() {
        return monitoringTime;
    }

    public int getShowedNumber() {
        return showedNumber;
    }

    public void setShowedNumber(int showedNumber) {
        this.showedNumber = showedNumber;
    }

    public long getLastAdShowTime() {
        return lastAdShowTime;
    }

    public void setLastAdShowTime(long lastAdShowTime) {
        this.lastAdShowTime = lastAdShowTime;
    }

    public long getMonitoringBeginTime() {
        return monitoringBeginTime;
    }

    public void setMonitoringBeginTime(long monitoringBeginTime) {
        this.monitoringBeginTime = monitoringBeginTime;
    }
}
