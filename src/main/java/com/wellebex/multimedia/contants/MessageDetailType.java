package com.wellebex.multimedia.contants;

/**
 * The content kind of a chat message, stored by name in the local message table.
 */
public enum MessageDetailType {
    TEXT, PIC, AUDIO, PRESRIPTION, SCHEDULE
}
