package basic.common.TIM;

import android.media.MediaRecorder;
import android.util.Log;

import basic.common.widget.application.LXApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message into the app's cache folder.
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long stopTime;

    public void startRecording() {
        filePath = new File(LXApplication.getInstance().getCacheDir(),
                "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("VoiceRecorder", "start failed: " + e);
            recorder.release();
            recorder = null;
            new File(filePath).delete();
        }
        startTime = System.currentTimeMillis();
        stopTime = startTime;
    }

    public void stopRecording() {
        if (recorder != null) {
            stopTime = System.currentTimeMillis();
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("VoiceRecorder", "stop failed: " + e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /** Length of the last recording in whole seconds. */
    public int getTimeInterval() {
        return (int) ((stopTime - startTime) / 1000);
    }
}
