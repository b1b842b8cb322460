/*
 * An image folder for a photo picker: a name, a directory path, the folder's photos and a selected
 * flag. dirPath can be set but has no getter here.
 */
package cn.lanvelin.circle.modular.entity;

import java.util.List;

/**
 * 图片文件夹
 */
public class PhotoFloder {
    /**
     * 文件夹名称
     */
    private String name;
    /**
     * 文件夹路径
     */
    private String dirPath;
    /**
     * 文件夹中的图片
     */
    private List<Photo> photoList;
    /**
     * 是否选中
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the list it is given instead of a copy, so changes the caller makes to that list show
     * up through getPhotoList.
     */
    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
