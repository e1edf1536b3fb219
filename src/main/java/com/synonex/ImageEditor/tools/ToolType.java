/*
 * Enumerates six tool kinds: brush, text, eraser, filter, emoji and sticker.
 */
package com.synonex.ImageEditor.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER
}
