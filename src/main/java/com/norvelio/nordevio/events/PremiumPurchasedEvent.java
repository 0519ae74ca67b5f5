package com.norvelio.nordevio.events;

/**
 * Posted on EventBus when the premium purchase completes.
 */
public class PremiumPurchasedEvent {
}
