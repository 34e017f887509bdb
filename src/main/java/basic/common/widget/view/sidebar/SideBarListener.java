package basic.common.widget.view.sidebar;

/**
 * Touches on a {@link SideBar}.
 */
public interface SideBarListener {

    /**
     * The finger moved onto letter; index is the list position of the letter's first entry (-1
     * if the list has none) and letterPosY the letter's centre height in the side bar's parent.
     */
    void onLetterChanged(String letter, int index, float letterPosY);

    /** Touching starts (true) or ends (false) on letter. */
    void onLetterTouching(String letter, boolean touching);
}
