/*
 * Declares an empty event class with no fields or methods.
 */
package me.iwf.photopicker.event;

public class SwitchEvent {
}
