/*
 * A local image known only by the path given to its constructor. Nothing ever assigns id, so getId
 * returns 0 for every instance.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 本地图片
 */
public class Photo {
    /**
     * 图片ID
     */
    private int id;
    /**
     * 图片路径
     */
    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
