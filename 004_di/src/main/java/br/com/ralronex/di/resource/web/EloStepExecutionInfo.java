package br.com.ralronex.di.resource.web;

import java.util.TimeZone;

import lombok.ToString;

import org.springframework.batch.admin.web.StepExecutionInfo;
import org.springframework.batch.core.StepExecution;

/**
 * Adapter over Spring Batch Admin's StepExecutionInfo. Date and time strings are formatted in the
 * time zone passed to the constructor.
 */
@ToString
public class EloStepExecutionInfo {
	private final StepExecutionInfo stepExecutionInfo;

	public EloStepExecutionInfo(StepExecution stepExecution, TimeZone timeZone) {
		this.stepExecutionInfo = new StepExecutionInfo(stepExecution, timeZone);
	}

	public Long getId() {
		return stepExecutionInfo.getId();
	}

	/**
	 * @return id of parent job execution
	 */
	public Long getJobExecutionId() {
		return stepExecutionInfo.getJobExecutionId();
	}

	/**
	 * @return name of step
	 */
	public String getName() {
		return stepExecutionInfo.getName();
	}


	/**
	 * @return name of job
	 */
	public String getJobName() {
		return stepExecutionInfo.getJobName();
	}

	/**
	 * @return date-string for start of step
	 */
	public String getStartDate() {
		return stepExecutionInfo.getStartDate();
	}

	/**
	 * @return time-string for start of step
	 */
	public String getStartTime() {
		return stepExecutionInfo.getStartTime();
	}

	/**
	 * @return the duration of the step
	 */
	public String getDuration() {
		return stepExecutionInfo.getDuration();
	}

	/**
	 * @return the duration of the step in millis
	 */
	public long getDurationMillis() {
		return stepExecutionInfo.getDurationMillis();
	}

	/**
	 * @return the batch status of the step
	 */
	public String getStatus() {
		return stepExecutionInfo.getStatus();
	}

	/**
	 * @return the exit code of the step
	 */
	public String getExitCode() {
		return stepExecutionInfo.getExitCode();
	}

	/**
	 * @return the exit description of the step, used as its failure message
	 */
	public String getFailureMessage() {
		// Read from the wrapped StepExecution's exit status rather than from a formatted field of
		// the info object.
		return stepExecutionInfo.getStepExecution().getExitStatus().getExitDescription();
	}
}
