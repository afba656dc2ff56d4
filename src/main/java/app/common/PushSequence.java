/*
 * Holds one process-wide counter, shared through a static field.
 */
package app.common;

/**
 * 推送别名操作的序号
 */
public class PushSequence {
    public static int sequence = 0;
}
