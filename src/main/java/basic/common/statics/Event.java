package basic.common.statics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ad event (request, fill, show, click, finish...) kept on the device until
 * AdRequestSender reports it.
 */
public class Event implements Serializable {

    @SerializedName("ad")
    private String ad;
    @SerializedName("adType")
    private int adType;
    @SerializedName("adSource")
    private int adSource;
    @SerializedName("event")
    private String event;
    @SerializedName("eventId")
    private String eventId;
    @SerializedName("eventTime")
    private long eventTime;
    @SerializedName("error")
    private String error;
    @SerializedName("duration")
    private long duration;
    @SerializedName("gameId")
    private String gameId;
    @SerializedName("adLifecycleId")
    private String adLifecycleId;

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAdLifecycleId(String adLifecycleId) {
        this.adLifecycleId = adLifecycleId;
    }
}
