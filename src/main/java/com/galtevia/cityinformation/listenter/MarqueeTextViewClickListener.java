/*
 * Callback that receives the position of a clicked marquee text item.
 */
package com.galtevia.cityinformation.listenter;

public interface MarqueeTextViewClickListener {
    void onClick(int position);
}
