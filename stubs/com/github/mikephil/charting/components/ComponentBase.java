// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.components;

/** Enabled flag and text size shared by axes, legend and description. */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    /** Text size in dp. */
    public void setTextSize(float size) { this.textSize = size; }
    /**
     * The library clamps text sizes to 6 through 24; this stub keeps any.
     */
    public float getTextSize() { return textSize; }
}
