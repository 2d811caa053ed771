package com.wellebex.bridge.event;

/**
 * Posted when stored messages or their read state changed, so that counts and lists refresh.
 */
public class NotificationEvent {
    private int contactId;

    public NotificationEvent() {
    }

    public NotificationEvent(int contactId) {
        this.contactId = contactId;
    }
}
