package booster.phone.autocleancache.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory and CPU figures for the battery screens, the widget and the notification. CPU values come
 * from /proc and /sys; when a file cannot be read the value is 0, "N/A" or "".
 */
public class BatteryStats
{
    private static String cpuModel = "N/A";
    private static int coreCount = 1;
    private static String clockRange = "N/A";

    // Totals of the previous /proc/stat sample, so that usage covers the time since then.
    private static long lastTotal;
    private static long lastIdle;

    /**
     * Used memory in percent (0..100).
     */
    public static int getUsedMemoryPercent(Context context)
    {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        if (info.totalMem == 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Available memory in MB.
     */
    public static int getAvailableMemory(Context context)
    {
        return (int) (memoryInfo(context).availMem / (1024 * 1024));
    }

    /**
     * Reads the CPU model, core count and clock range again.
     */
    public static synchronized void update()
    {
        cpuModel = "N/A";
        String model = null;
        String cpuInfo = readFile("/proc/cpuinfo");
        for (String line : cpuInfo.split("\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (value.length() == 0) {
                continue;
            }
            if (name.equals("Hardware")) {
                model = value;
                break;
            }
            if (model == null && (name.equals("model name") || name.equals("Processor"))) {
                model = value;
            }
        }
        if (model != null) {
            cpuModel = model;
        }

        coreCount = 0;
        String[] cpus = new File("/sys/devices/system/cpu").list();
        if (cpus != null) {
            for (String cpu : cpus) {
                if (cpu.matches("cpu[0-9]+")) {
                    coreCount++;
                }
            }
        }
        if (coreCount == 0) {
            coreCount = Runtime.getRuntime().availableProcessors();
        }

        String min = readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        String max = readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (min.length() == 0 || max.length() == 0) {
            clockRange = "N/A";
        } else {
            clockRange = toMhz(min) + " - " + toMhz(max);
        }
    }

    public static synchronized String getCpuModel()
    {
        return cpuModel;
    }

    public static synchronized int getCoreCount()
    {
        return coreCount;
    }

    public static synchronized String getClockRange()
    {
        return clockRange;
    }

    /**
     * CPU temperature in tenths of a degree Celsius (425 is 42.5 °C), 0 when unknown.
     */
    public static int getCpuTemperature()
    {
        String text = readFile("/sys/class/thermal/thermal_zone0/temp");
        if (text.length() == 0) {
            return 0;
        }
        try {
            int value = Integer.parseInt(text);
            // Most kernels report millidegrees; some report whole degrees.
            return value >= 1000 ? value / 100 : value * 10;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * CPU usage in percent since the previous call (since boot on the first call).
     */
    public static synchronized float getCpuUsage()
    {
        String[] fields = readFile("/proc/stat").split("\n")[0].trim().split("\\s+");
        if (!fields[0].equals("cpu") || fields.length < 5) {
            return 0;
        }
        long total = 0;
        try {
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            long totalDiff = total - lastTotal;
            long idleDiff = idle - lastIdle;
            lastTotal = total;
            lastIdle = idle;
            if (totalDiff <= 0) {
                return 0;
            }
            return (totalDiff - idleDiff) * 100f / totalDiff;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The whole file, trimmed, or "" when it cannot be read.
     */
    public static String readFile(String path)
    {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString().trim();
    }

    /**
     * Current clock of one core, e.g. "1401 MHz", or "N/A" when the core is offline or unknown.
     */
    public static String getCpuInfo(int core)
    {
        String freq = readFile("/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
        if (freq.length() == 0) {
            return "N/A";
        }
        return toMhz(freq);
    }

    // cpufreq files hold kHz.
    private static String toMhz(String khz)
    {
        try {
            return (Long.parseLong(khz) / 1000) + " MHz";
        } catch (NumberFormatException e) {
            return "N/A";
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context)
    {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
