package com.teltebex.lili.event;

/**
 * Posted when a countdown has finished.
 */
public class CountDownEvent {
}
