/*
 * Serializable holder of one product image's address; this class only reads fileUrl, never sets
 * it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import java.io.Serializable;

/**
 * 商品的一张图片（上传文件记录）。
 */
public class MallProductImgEntity implements Serializable {
    private String fileUrl; // 图片地址

    public String getFileUrl() {
        return fileUrl;
    }
}
