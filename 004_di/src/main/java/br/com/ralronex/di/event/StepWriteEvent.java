/*
 * Immutable job event holding how many items a step has written and the expected total, from which
 * it derives a whole-number percentage on each call.
 */
package br.com.ralronex.di.event;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

/**
 * A JobEvent: the WebSocketController relays it to /jobinfo-updates with the counts and, like
 * JobProgressEvent, the step's percentageComplete.
 */
@ToString
public class StepWriteEvent implements JobEvent {

    private static final int CEM = 100;

    @Getter
    private final String jobName;

    @Getter
    private final String stepName;

    @Getter
    private final int currentItemCount;

    @Getter
    private final int totalItemCount;

    public StepWriteEvent(String jobName, String stepName, int currentItemCount, int totalItemCount) {
        this.jobName = jobName;
        this.stepName = stepName;
        this.currentItemCount = currentItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Serialized to JSON as percentageComplete even though the method lacks a get prefix. Integer
     * division truncates, so 37 of 150 items gives 3700 / 150 = 24.
     */
    @JsonProperty("percentageComplete")
    public int percentageComplete() {

        int percentageComplete = 0;

        // A zero or negative total yields 0 instead of dividing by zero; a current count above the
        // total is not clamped and gives more than 100.
        if (totalItemCount > 0) {
            percentageComplete = (currentItemCount * CEM) / totalItemCount;
        }

        return percentageComplete;
    }

}
