package com.zendanix.playgame.misc;

import basic.common.model.SignIn24;
import basic.common.util.FileUtil2;
import basic.common.widget.application.LXApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Process-wide holder for the 24 hourly sign-in slots and the current sign-in record, which is
 * saved to disk per user.
 */
public class SignInCache {

    private final String tag = SignInCache.class.getSimpleName();
    private List<SignIn24> hours = new ArrayList<SignIn24>();
    private SignIn24 current;

    private static SignInCache instance;

    public static SignInCache getInstance() {
        if(instance == null) {
            instance = new SignInCache();
        }
        return instance;
    }

    /**
     * The list is built only on the first call or after it is emptied. Every slot records the hour
     * at build time, so a list built at 09:xx gives all 24 slots current hour 9, and later calls
     * keep that value.
     */
    public List<SignIn24> getHours() {
        if(this.hours == null || hours.size() == 0) {
            if (this.hours == null) {
                this.hours = new ArrayList<SignIn24>();
            }
            Date date = new Date();
            SimpleDateFormat dateFormat=new SimpleDateFormat("HH");
            String c_hour = dateFormat.format(date);
            for(int i = 0; i < 24; i++) {
                SignIn24 model = new SignIn24();
                model.setHour(i);
                model.setCurrent_hour(Integer.parseInt(c_hour));
                this.hours.add(model);
            }
        }
        return hours;
    }

    public void setHours(List<SignIn24> hours) {
        this.hours = hours;
    }

    /**
     * If the load finds nothing, the previous in-memory value is kept. This returns null only if
     * nothing was ever set or loaded.
     */
    public SignIn24 refreshCurrent() {
        SignIn24 c = loadCurrent();
        if(c != null) {
            current = c;
        }
        return current;
    }

    /**
     * Memory and disk are updated together.
     */
    public void setCurrent(SignIn24 current) {
        this.current = current;
        saveCurrent(current);
    }

    public void saveCurrent(SignIn24 current) {
        // Files live under filesDir/<userId>/, so each user has a separate record.
        String path = LXApplication.getInstance().getFilesDir().getPath() + "/" + LXApplication.getInstance().getAccountId() + "/";
        FileUtil2.saveObject(path, "signin24_1", current);
    }

    public SignIn24 loadCurrent() {
        String path = LXApplication.getInstance().getFilesDir().getPath() + "/" + LXApplication.getInstance().getAccountId() + "/";
        return (SignIn24) FileUtil2.readObject(path + "signin24_1");
    }
}
