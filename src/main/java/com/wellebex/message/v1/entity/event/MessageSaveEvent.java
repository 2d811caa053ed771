/*
 * Carries no fields; an instance signals only through its type.
 */
package com.wellebex.message.v1.entity.event;

public class MessageSaveEvent {
}
