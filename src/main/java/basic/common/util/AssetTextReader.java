/*
 * Reads a whole text file from the app's assets into one string; if an IOException occurs, it
 * returns whatever was read before the failure, or an empty string.
 */
package basic.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets目录下的文本文件
 */
public class AssetTextReader {
    public String readAssetText(Context context, String assetFile) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(assetFile)))) {
            String data;
            while ((data = reader.readLine()) != null) {
                // readLine drops line terminators and nothing is added back, so lines are joined
                // with no separator: a file holding "a\nb" gives "ab".
                sb.append(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
