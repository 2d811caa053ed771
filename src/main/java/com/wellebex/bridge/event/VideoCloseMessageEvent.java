package com.wellebex.bridge.event;

/**
 * Posted when a running video call must end (call broken off, number passed, IM signed out).
 */
public class VideoCloseMessageEvent {
}
