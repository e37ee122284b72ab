/*
 * Derives every file location for one capture from a parent folder and a dataset name. The
 * capture's private folder is parent/name, which holds the sensor events, the video and an
 * internal panorama copy. The public panorama and the shared zip live in other folders, keyed only
 * by name.
 */
package com.google.android.apps.cyclops.common;

import android.content.Context;

import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;

public class Dataset {
    public String parent;
    public String name;

    Dataset(String parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    /**
     * False for a Dataset built with null parts, which DatasetFactory returns when a path cannot
     * be parsed.
     */
    public boolean exists() {
        return  parent != null &&
                name != null &&
                (new File(getInternalFolder())).exists();
    }

    /**
     * For name "20160111_145426" this path ends in IMG_20160111_145426.vr.jpg.
     */
    public String getPanoPath() {
        return IOUtil.getPanoramasFolder() +
                File.separator + "IMG_" + name + ".vr.jpg";
    }

    public String getPanoInternalPath() {
        return getInternalFolder() + File.separator + "IMG_" + name + ".vr.jpg";
    }

    public String getTaskName() {
        return getPanoPath();
    }

    public String getSensorEventsPath() {
        return getInternalFolder() + File.separator + "sensor_events";
    }

    public String getVideoPath() {
        return getInternalFolder() + File.separator + "capture.mp4";
    }

    public File getBundlePath(Context context) {
        String fileName = "IMG_" + name + ".zip";
        return new File(IOUtil.getShareCacheDir(context), fileName);
    }

    public String getInternalFolder() {
        return parent + File.separator + name;
    }

    public boolean delete() {
        File directoryToDelete = new File(getInternalFolder());
        return IOUtil.delete(directoryToDelete);
    }
}
