package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.facebook.device.yearclass.YearClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfoUtils {

    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Accepts "cpu" followed only by digits, e.g. cpu0 or cpu12. Bare "cpu" is also accepted
     * because the loop runs zero times. cpufreq and cpuidle are rejected.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or DEVICEINFO_UNKNOWN if failed to get result
     */
    public static int getNumberOfCPUCores() {
        // API 10 and below report one core without reading the filesystem.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        int cores = DEVICEINFO_UNKNOWN;
        try {
            File cpuInfo = new File("/sys/devices/system/cpu/");
            File[] cpus = cpuInfo.listFiles(CPU_FILTER);
            // listFiles returns null when the directory cannot be listed. The resulting
            // NullPointerException is caught below and leaves DEVICEINFO_UNKNOWN.
            cores = cpus.length;
        } catch(SecurityException e) {
            // return DEVICEINFO_UNKNOWN
        } catch (NullPointerException e) {
            // return DEVICEINFO_UNKNOWN
        }

        return cores;
    }

    /**
     * Gets the clock frequency of the fastest core available in this device.
     * Requires: Ability to peruse the filesystem at
     * "/sys/devices/system/cpu/cpu*"
     *
     * @return The frequency, or DEVICEINFO_UNKNOWN if failed to get result
     */
    public static int getCPUMaxFreqKHz() {
        // Result is in kHz: the largest cpuN/cpufreq/cpuinfo_max_freq value. /proc/cpuinfo is
        // consulted only when none parsed.
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            // The core count is recomputed on every iteration. If it is DEVICEINFO_UNKNOWN the
            // loop does not run.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // A single read of at most 128 bytes. The file holds one number, such as
                        // "1800000\n".
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) maxFreq = freqBound;
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            if (maxFreq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    // "cpu MHz" is scaled to kHz, e.g. 1800 becomes 1800000. A missing key gives
                    // -1 * 1000 = -1000, which does not beat maxFreq, so the result stays
                    // DEVICEINFO_UNKNOWN.
                    int freqBound = parseFileForValue("cpu MHz", stream) * 1000;
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = DEVICEINFO_UNKNOWN; //Fall through and return unknown.
        }
        return maxFreq;
    }

    /**
     * @return The total amount of RAM available in this device, in bytes, or DEVICEINFO_UNKNOWN if
     *     failed to get result.
     *     Requires: Ability to peruse the filesystem at "/proc/meminfo"
     */
    public static long getTotalMemory(Context context) {
        // The value is in bytes on both paths.
        long totalMem = DEVICEINFO_UNKNOWN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //We are on JB or higher.  Use the totalMem field of a MemoryInfo object.
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            totalMem = info.totalMem;
        } else {
            try {
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                try {
                    totalMem = DeviceInfoUtils.parseFileForValue("MemTotal", stream);
                    // MemTotal in /proc/meminfo is in kB, e.g. 2048000 becomes 2097152000 bytes.
                    totalMem *= 1024;
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                totalMem = DEVICEINFO_UNKNOWN; //Fall through and return unknown.
            }
        }
        return totalMem;
    }


    /**
     * Returns the integer value that follows the given key at the start of a line,
     * or DEVICEINFO_UNKNOWN if it is not found.
     *
     * @param keyName the key to search for in the file.
     * @param cpuFile An opened file stream to read.
     */
    private static int parseFileForValue(String keyName, FileInputStream cpuFile) {
        // Only the first 1024 bytes are read, once. A key appearing later in the file is not
        // found.
        byte[] buffer = new byte[1024];
        try {
            int len = cpuFile.read(buffer);
            for (int i = 0; i < len; i++) {
                // i == 0 lets the key match on the first line, which has no preceding newline.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < len; j++) {
                        int k = j - i;
                        if (buffer[j] != keyName.charAt(k)) {
                            break;
                        }
                        if (k == keyName.length() - 1) {
                            // j is the index of the key's last character. Parsing resumes there,
                            // so "MemTotal:  2048000 kB" yields 2048000.
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Fall through and return UNKNOWN at the bottom.
        } catch (NumberFormatException e) {
            /* Fall through and return UNKNOWN at the bottom. */
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Parses an integer out of buffer from the first occurrence of a digit until a non-digit or
     * newline character.
     *
     * @param buffer The buffer to parse.
     * @param endIndex The index to start at in the buffer.
     */
    private static int extractValue(byte[] buffer, int endIndex) {
        // Stopping at a newline makes a line without digits return DEVICEINFO_UNKNOWN instead of
        // the next line's number.
        while (endIndex < buffer.length && buffer[endIndex] != '\n'
                && (buffer[endIndex] < '0' || buffer[endIndex] > '9')){
            endIndex++;
        }
        int startIndex = endIndex;
        int value = DEVICEINFO_UNKNOWN;
        while (endIndex < buffer.length && buffer[endIndex] >= '0'
                && buffer[endIndex] <= '9'){
            endIndex++;
        }
        if (endIndex > startIndex) {
            // The four-argument String(byte[], hibyte, offset, count) with hibyte 0 maps each byte
            // directly to one char.
            String str = new String(buffer, 0, startIndex, endIndex-startIndex);
            value = Integer.parseInt(str);
        }
        return value;
    }

        // 获取CPU名字
        public static String getCpuName() {
            try (FileReader fr = new FileReader("/proc/cpuinfo");
                 BufferedReader br = new BufferedReader(fr)) {
                String text;
                while ((text = br.readLine()) != null) {
                    // Returns the text after the first colon of the first line containing
                    // "Hardware", including its leading space. Returns "-1" when no line matches
                    // or reading fails.
                    if (text.contains("Hardware")) {
                        return text.split(":")[1];
                    }
                }
            } catch (IOException e) {
            }
            return String.valueOf(DEVICEINFO_UNKNOWN);
        }

        // 获取手机内部总空间:
        public static String showRomAllSize(){
            File path=Environment.getDataDirectory();
            StatFs stat=new StatFs(path.getPath());
            // Total bytes of the data partition, e.g. 4096-byte blocks times 1000000 blocks gives
            // 4096000000.
            long blockSize=stat.getBlockSize();
            long allBlocks=stat.getBlockCount();
            return String.valueOf(blockSize*allBlocks);
        }

        //获取手机内部可用空间
        public static String showRomAvailableSize(){
            File path=Environment.getDataDirectory();
            StatFs stat=new StatFs(path.getPath());
            long blockSize=stat.getBlockSize();
            // Counts only the blocks available to applications, so it can be smaller than the free
            // block count.
            long availableBlocks=stat.getAvailableBlocks();
            return String.valueOf(blockSize*availableBlocks);
        }

        /**
         * 获取机型等级（由 YearClass 计算）
         */
        public static int showDeviceLevel(Context context) {
            return YearClass.get(context);
        }

        /**
         * 机型可用的内存
         */
        public static long  getAvailableRam(Context context) {
            ActivityManager.MemoryInfo info=new ActivityManager.MemoryInfo();
            ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            // availMem is reported in bytes.
            return info.availMem;
         }

}
