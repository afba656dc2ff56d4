// Stand-in for the PictureSelector library's LocalMedia class.
package com.luck.picture.lib.entity;

public class LocalMedia implements java.io.Serializable {
    private String path;

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
