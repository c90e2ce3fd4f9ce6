/*
 * Immutable job event carrying a job name, a step name and a completion percentage that the caller
 * computes.
 */
package br.com.ralronex.di.event;

public class JobProgressEvent implements JobEvent {

    private final String jobName;

    private final String stepName;

    /**
     * Stored exactly as given, with no range check, so callers decide whether it stays within 0 to
     * 100.
     */
    private final int percentageComplete;

    public JobProgressEvent(String jobName, String stepName, int percentageComplete) {
        super();
        this.jobName = jobName;
        this.stepName = stepName;
        this.percentageComplete = percentageComplete;
    }

    public String getStepName() {
        return stepName;
    }

    public int getPercentageComplete() {
        return percentageComplete;
    }

    public String getJobName() {
        return jobName;
    }

}
