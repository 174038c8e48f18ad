/*
 * Builds an event hub around an EventSource, starting with an in-memory EventStore, a RingBuffer
 * constructed with 16 as the pending queue, and an empty list, then subscribes an EventSubscriber
 * bound to this hub.
 */
package app.bridge;

import buffer.RingBuffer;

import events.EventSource;

import eventstore.EventStore;
import eventstore.MemoryEventStore;

import queue.PendingQueue;

import subscription.Subscribable;

import java.util.ArrayList;

public final class EventHub {
    public volatile EventStore storage;
    public volatile PendingQueue registry;
    public final ArrayList pending;

    /**
     * The source must also implement Subscribable, or the cast throws ClassCastException; every
     * field is assigned before subscribing, so the subscriber sees a filled hub.
     */
    public EventHub(EventSource eventSource) {
        MemoryEventStore eventStore = new MemoryEventStore();
        RingBuffer ringBuffer = new RingBuffer(16);
        this.storage = eventStore;
        this.pending = new ArrayList<>();
        this.registry = ringBuffer;
        ((Subscribable) eventSource).subscribe(new EventSubscriber(this));
    }
}
