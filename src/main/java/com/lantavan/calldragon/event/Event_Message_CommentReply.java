/*
 * Empty event class with no fields and no constructor of its own.
 */
package com.lantavan.calldragon.event;

public class Event_Message_CommentReply {
}
