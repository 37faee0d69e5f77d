package com.dalnora.pack.fragment.mockexam.event;

/**
 * Posted when the score report is closed by its close icon.
 */
public class ScoreDialogClosedEvent {
}
