package basic.common.model;

import java.io.Serializable;

/**
 * The signed-in account: its token and profile. Saved to files/accountinfo_1 by LXApplication.
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private CloudContact contact = new CloudContact();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CloudContact getContact() {
        return contact;
    }

    public void setContact(CloudContact contact) {
        this.contact = contact;
    }
}
