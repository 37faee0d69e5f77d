package com.dalnora.pack.fragment.mine.event;

/**
 * Posted by UserAccountManager after the user info has been refreshed from the server.
 */
public class UserInfoUpdatedEvent {
}
