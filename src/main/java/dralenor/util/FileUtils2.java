/*
 * Reads a bundled asset file through the application context's AssetManager and returns its whole
 * text as one string, or an empty string when opening or reading fails.
 */
package dralenor.util;

import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件功能的工具类
 *
 */
public class FileUtils2 {
    public static final String TAG = "FileUtils";

    /**
     * 获取asset指定文件内容
     *
     * @param fileName asset指定文件
     * @return 打开的文件内容
     */
    public static String readAssetAsString(String fileName) {
        try (InputStreamReader isr = new InputStreamReader(BaseApplication.getAppContext()
                .getResources().getAssets().open(fileName));
             BufferedReader bufferedReader = new BufferedReader(isr)) {
            StringBuilder result = new StringBuilder();
            String line;
            // readLine strips line terminators and none are added back, so lines are joined
            // directly: an asset holding "a\nb" returns "ab".
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            Logger2.error("FileUtils", "getFromAssets: IOException", e);
            return "";
        }
    }
}
