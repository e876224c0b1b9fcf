/*
 * Holds a theme pack name and whether it comes from assets. The constructor leaves themeName
 * unset.
 */
package sytania.mb.rbda.gujaratikeyboard;

public class KeyboardModel {
    boolean isFromAsset;
    String packName,themeName;
    public KeyboardModel(String packName,boolean isFromAsset){
        this.packName=packName;
        this.isFromAsset=isFromAsset;
    }
}
