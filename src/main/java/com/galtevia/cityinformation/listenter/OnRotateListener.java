/*
 * Callback that receives the x, y and degree values of a rotation.
 */
package com.galtevia.cityinformation.listenter;

public interface OnRotateListener {
    void onRotate(float x, float y, float degree);
}
