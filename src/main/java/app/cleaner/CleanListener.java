/*
 * Single callback for progress updates carrying a type code, a long value and a finished flag.
 */
package app.cleaner;

public interface CleanListener {
    void onUpdate(int type, long value, boolean isFinish);
}
