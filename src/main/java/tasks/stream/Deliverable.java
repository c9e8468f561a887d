/*
 * One queued stream event that invokes the matching Observer2 callback when delivered.
 */
package tasks.stream;

public interface Deliverable {
    void deliver(Observer2<?> observer2);
}
