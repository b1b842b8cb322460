/*
 * Carries the two paths returned for an uploaded file, relative and absolute, as plain mutable
 * strings; nothing derives one path from the other or checks either one.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 上传文件返回值所封装的实体类
 */
public class UploadImageEntity {
    /**
     * 相对路径
     */
    private String relativePath;
    /**
     * 绝对路径
     */
    private String absolutePath;

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
