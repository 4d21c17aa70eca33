// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.components;

/** Chart description text; the stand-in only keeps its options. */
public class Description extends ComponentBase {
    /**
     * Empty by default here; the library starts with "Description Label".
     */
    private String text = "";

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
