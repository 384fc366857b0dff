/*
 * Holds one image path string that can be read and replaced.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:同城微圈已选图片 (本地路径)
 */
public class ImageBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
