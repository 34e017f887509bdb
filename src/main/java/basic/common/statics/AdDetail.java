/*
 * Per-ad record. Its source, ad, type and orientation fields come from JSON through Gson's
 * SerializedName, while the other fields hold loading state that is set through the setters. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package basic.common.statics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdDetail implements Serializable {

    @SerializedName("source")
    int source;

    @SerializedName("ad")
    String ad;

    /**
     * Starts at 0 and has no accessor here; being package-private, it can be changed only from the
     * basic.common.statics package.
     */
    int index = 0;

    @SerializedName("type")
    int type;

    /**
     * If the JSON has no orientation, the 0 from the initializer stays, because the class has an
     * implicit no-argument constructor that Gson can use.
     */
    @SerializedName("orientation")
    int orientation = 0;

    /**
     * These state fields are not annotated, yet Gson still maps them by field name, so JSON keys
     * such as loaded or errorNum would fill them too.
     */
    int loaded = 0;
    int errorNum = 0;
    int listfull = 0;

    /**
     * Plain longs that start at 0; this class does not fix their units.
     */
    long requestTime = 0;
    long timeout = 0;
    int limited = 0;
    /**
     * Starts as an empty string rather than null, so getAdLifecycleId returns null only after an
     * explicit setAdLifecycleId(null).
     */
    String adLifecycleId = "";

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLoaded() {
        return loaded;
    }

    public void setLoaded(int loaded) {
        this.loaded = loaded;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getListfull() {
        return listfull;
    }

    public void setListfull(int listfull) {
        this.listfull = listfull;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public String getAdLifecycleId() {
        return adLifecycleId;
    }

    public void setAdLifecycleId(String adLifecycleId) {
        this.adLifecycleId = adLifecycleId;
    }
}
