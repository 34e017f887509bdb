// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

/** An ad image; placeholder ads have none, so it is never valid. */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
