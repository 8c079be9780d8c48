package com.vivo.upgradelibrary.common.bean;

/** One patch to apply: the installed apk, the downloaded patch and where the new apk goes. */
public class PatchRequest {
    /**
     * The installed apk that the patch is applied to.
     */
    private String sourceDir;
    /**
     * Patcher.patch writes the rebuilt apk here; use it only after patch returns 0.
     */
    private String releasePath;
    private String patchPath;

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getReleasePath() {
        return releasePath;
    }

    public void setReleasePath(String releasePath) {
        this.releasePath = releasePath;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }
}
