/*
 * Captures a snapshot of device hardware, memory, storage, locale and boot state when it is
 * constructed, and turns it into a JSON object. Build constants and platform services supply most
 * fields, and the passed DeviceSnapshot supplies battery, charging, screen size and device type.
 * All fields are final, so the values reflect the moment of construction. toJson writes each field
 * under a snake_case key and leaves out any field that is null, such as external storage when none
 * is mounted.
 */
package app.telemetry;

import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import io.adjoe.sdk.DeviceSnapshot;
import io.adjoe.sdk.TimeFormatter;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements JsonSerializable {

    public final String deviceName;
    public final String family;
    public final String model;
    public final String modelId;
    public final String arch;
    public final Double batteryLevel;
    public final String manufacturer;
    public final String screenResolution;
    public final Integer screenHeightPixels;
    public final Integer screenWidthPixels;
    public final Boolean online;
    public final Boolean charging;
    public final Boolean simulator;
    public final Long memorySize;
    public final Long freeMemory;
    public final Long usableMemory;
    public final Long storageSize;
    public final Long freeStorage;
    public final Long externalStorageSize;
    public final Long externalFreeStorage;
    public final String bootTime;
    public final String timezone;
    public final String language;
    public final Integer processorCount;
    public final String deviceType;

    /**
     * Reads every value once, at construction. The snapshot's screen must be non-null, because its
     * x and y are read directly.
     */
    public DeviceInfo(@NonNull final DeviceSnapshot device) {

        this.deviceName = Build.MODEL;
        this.family = Build.BRAND;
        this.model = Build.MODEL;
        this.modelId = Build.ID;
        this.arch = Build.CPU_ABI;
        this.batteryLevel = device.batteryLevel;
        this.manufacturer = Build.MANUFACTURER;
        final Point screen = device.screen;
        // The resolution is width then height: a screen with x 1080 and y 2340 gives "1080x2340".
        this.screenResolution = screen.x + "x" + screen.y;
        this.screenHeightPixels = screen.y;
        this.screenWidthPixels = screen.x;
        this.online = true;
        this.charging = device.charging;
        // A device is marked as a simulator when its build fingerprint contains the substring
        // "generic".
        this.simulator = Build.FINGERPRINT.contains("generic");
        // These three Runtime values describe this process's heap, not device RAM. totalMemory is
        // the heap currently reserved, freeMemory is the unused part of it, and maxMemory is the
        // most the heap may grow to.
        this.memorySize = Runtime.getRuntime().totalMemory();
        this.freeMemory = Runtime.getRuntime().freeMemory();
        this.usableMemory = Runtime.getRuntime().maxMemory();
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Byte totals are block count times block size: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes. getAvailableBlocksLong counts only blocks the app may use, so free
        // storage can be lower than the raw free space.
        this.storageSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        statFs = new StatFs(Environment.getDataDirectory().getPath());
        this.freeStorage = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        // When external storage is not in the mounted state, both external sizes stay null and
        // toJson omits their keys.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.externalStorageSize = null;
        } else {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            this.externalStorageSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.externalFreeStorage = null;
        } else {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            this.externalFreeStorage = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        }
        // Boot time is wall-clock time minus the time elapsed since boot. If elapsedRealtime
        // reports 3,600,000 ms, the boot time is one hour before the current time, formatted by
        // TimeFormatter.
        this.bootTime = TimeFormatter.format(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        this.timezone = TimeZone.getDefault().getID();
        this.language = Locale.getDefault().toString();
        this.processorCount = Runtime.getRuntime().availableProcessors();
        this.deviceType = device.deviceType;
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        // With org.json, putting a null value removes the key, so "name" is absent when
        // Build.MODEL is null. The null checks below give the same result for every other field.
        final JSONObject object = new JSONObject().put("name", deviceName);
        if (family != null) {
            object.put("family", family);
        }
        if (model != null) {
            object.put("model", model);
        }
        if (modelId != null) {
            object.put("model_id", modelId);
        }
        if (arch != null) {
            object.put("arch", arch);
        }
        if (batteryLevel != null) {
            object.put("battery_level", batteryLevel);
        }
        if (manufacturer != null) {
            object.put("manufacturer", manufacturer);
        }
        if (screenResolution != null) {
            object.put("screen_resolution", screenResolution);
        }
        if (screenHeightPixels != null) {
            object.put("screen_height_pixels", screenHeightPixels);
        }
        if (screenWidthPixels != null) {
            object.put("screen_width_pixels", screenWidthPixels);
        }
        if (online != null) {
            object.put("online", online);
        }
        if (charging != null) {
            object.put("charging", charging);
        }
        if (simulator != null) {
            object.put("simulator", simulator);
        }
        if (memorySize != null) {
            object.put("memory_size", memorySize);
        }
        if (freeMemory != null) {
            object.put("free_memory", freeMemory);
        }
        if (usableMemory != null) {
            object.put("usable_memory", usableMemory);
        }
        if (storageSize != null) {
            object.put("storage_size", storageSize);
        }
        if (freeStorage != null) {
            object.put("free_storage", freeStorage);
        }
        if (externalStorageSize != null) {
            object.put("external_storage_size", externalStorageSize);
        }
        if (externalFreeStorage != null) {
            object.put("external_free_storage", externalFreeStorage);
        }
        if (bootTime != null) {
            object.put("boot_time", bootTime);
        }
        if (timezone != null) {
            object.put("timezone", timezone);
        }
        if (language != null) {
            object.put("language", language);
        }
        if (processorCount != null) {
            object.put("processor_count", processorCount);
        }
        if (deviceType != null) {
            object.put("device_type", deviceType);
        }
        return object;
    }
}
