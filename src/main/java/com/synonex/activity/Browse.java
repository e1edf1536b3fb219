package com.synonex.activity;

/**
 * The Box folder browser as the drive menus name it: BoxBrowse's screen. Item is a labelled icon
 * used by the status pickers of the scrum boards.
 */
public class Browse extends BoxBrowse {

    public static class Item {
        public final String text;
        public final int icon;

        public Item(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
