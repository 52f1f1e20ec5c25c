package com.lantalio.android.pizzahut;

/**
 * Opens a numbered section of the main screen (0 Deals ... 12 Delivery address).
 */
public interface SectionListener {
    /**
     * Positions match the slide menu's rows, so their order fixes the section numbers.
     */
    void selectSection(int position);
}
