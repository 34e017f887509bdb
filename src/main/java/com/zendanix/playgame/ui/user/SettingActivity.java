/*
 * Shows a settings page that adds up the sizes of the app's internal cache, files and external
 * cache directories on an io thread and shows the total on the main thread. onCreate sets the
 * layout and title, fills cacheDirs and then starts calculateCacheSize, whose subscription is
 * handed to composite. onClick uses the summed cacheSize to skip clearing when nothing was
 * counted.
 */
package com.zendanix.playgame.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import basic.common.base.BaseDataActivity;
import basic.common.util.FileUtil2;

import com.zendanix.playgame.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingActivity extends BaseDataActivity {

    /**
     * Filled in onCreate before calculateCacheSize reads it.
     */
    private File[] cacheDirs;
    /**
     * Added to by the background loop and read by onClick; it starts at zero and only grows.
     */
    private long cacheSize;

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getCustomTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_setting);
        setDefaultBack();
        setCustomTitle(getCustomTitle());
        cacheDirs = new File[]{getCacheDir(), getFilesDir(), getExternalCacheDir()};
        calculateCacheSize();
    }

    /**
     * 计算总的缓存文件的大小
     */
    private void calculateCacheSize() {
        composite(Observable.create(emitter -> {
            for (File cache :
                    cacheDirs) {
                cacheSize += FileUtil2.getFolderSize(cache);
            }
            // Nothing is emitted when the total is zero, so the size text keeps its layout value
            // in that case.
            if (cacheSize > 0) {
                emitter.onNext(cacheSize);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                showCacheSize((Long) o);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            public void showCacheSize(Long cacheSize) {
                TextView tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
                tvCacheSize.setText(FileUtil2.formatSize(cacheSize));
            }
        }));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginOut:
                break;
            case R.id.llClearCache:
                // Returns early while no size has been counted, which includes the time before the
                // background sum finishes.
                if (0 == cacheSize) {
                    return;
                }
                break;
            default:
                break;
        }
    }
}
