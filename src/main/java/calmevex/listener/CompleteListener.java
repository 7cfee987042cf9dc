/*
 * Single callback with no arguments that signals some work has completed.
 */
package calmevex.listener;

public interface CompleteListener {
    void onComplete();
}
