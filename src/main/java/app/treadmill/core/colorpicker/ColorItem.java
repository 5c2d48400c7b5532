/*
 * A palette colour as a colour int, with the flag that puts the check mark on its cell.
 */
package app.treadmill.core.colorpicker;

/**
 * One colour of the picker.
 */
public class ColorItem {
    public final int color;
    public boolean selected;

    public ColorItem(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
