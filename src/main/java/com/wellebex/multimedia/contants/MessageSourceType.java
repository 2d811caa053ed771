package com.wellebex.multimedia.contants;

/**
 * Which side of the chat a message stands on: LEFT came from the other side, RIGHT was sent by
 * this user.
 */
public enum MessageSourceType {
    LEFT, RIGHT
}
