/*
 * Callback that receives the file path of a cropped image.
 */
package com.ixmenix.baselib.utils.photo;

public interface ImageResultListener {
     void getResult(String imagePath);
}
