package sytania.mb.rbda.gujaratikeyboard;

/**
 * One theme of the preview grid: its name and the address of its screenshot.
 */
public class app_keypad_thememodel {
    String name, screenshot;
}
