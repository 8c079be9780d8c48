package monitor;

/**
 * The codec state machine's slot for a per-frame timing monitor (AudioCodecConfStateMachine
 * frameMonitor). The machine only keeps and clears the slot; no member of it is called.
 */
public final class FrameMonitor {
}
