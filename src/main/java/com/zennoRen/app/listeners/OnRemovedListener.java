/*
 * Callback that receives a CreateImagesLayout instance through its single method.
 */
package com.zennoRen.app.listeners;

import com.zennoRen.app.layouts.CreateImagesLayout;

public interface OnRemovedListener {

    void onClick(CreateImagesLayout image_layout);
}
