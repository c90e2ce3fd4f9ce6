package br.com.ralronex.di.resource.web;

import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import lombok.ToString;

import org.springframework.batch.admin.web.JobExecutionInfo;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepExecution;

/**
 * Adapter over Spring Batch Admin's JobExecutionInfo. Date and time strings are formatted in the
 * time zone passed to the constructor.
 */
@ToString
public class EloJobExecutionInfo {
	private final JobExecutionInfo jobExecutionInfo;
	private final List<EloStepExecutionInfo> stepExecutions;

	public EloJobExecutionInfo(JobExecution jobExecution, TimeZone timeZone) {
		this.jobExecutionInfo = new JobExecutionInfo(jobExecution, timeZone);
		this.stepExecutions = jobExecution.getStepExecutions().stream()
				.sorted(Comparator.comparing(StepExecution::getId, Comparator.nullsLast(Comparator.naturalOrder())))
				.map(stepExecution -> new EloStepExecutionInfo(stepExecution, timeZone))
				.collect(Collectors.toList());
	}

	/**
	 * @return id of the job execution
	 */
	public Long getId() {
		return jobExecutionInfo.getId();
	}

	/**
	 * @return id of the job instance
	 */
	public Long getJobId() {
		return jobExecutionInfo.getJobId();
	}

	/**
	 * @return name of job
	 */
	public String getJobName() {
		return jobExecutionInfo.getName();
	}

	/**
	 * @return date-string for start of job
	 */
	public String getStartDate() {
		return jobExecutionInfo.getStartDate();
	}

	/**
	 * @return time-string for start of job
	 */
	public String getStartTime() {
		return jobExecutionInfo.getStartTime();
	}

	/**
	 * @return the duration of the job
	 */
	public String getDuration() {
		return jobExecutionInfo.getDuration();
	}

	/**
	 * @return the batch status of the job
	 */
	public String getStatus() {
		return jobExecutionInfo.getJobExecution().getStatus().name();
	}

	/**
	 * @return the exit code of the job
	 */
	public String getExitCode() {
		return jobExecutionInfo.getJobExecution().getExitStatus().getExitCode();
	}

	/**
	 * @return the exit description of the job, used as its failure message
	 */
	public String getFailureMessage() {
		return jobExecutionInfo.getJobExecution().getExitStatus().getExitDescription();
	}

	/**
	 * @return the job parameters as text
	 */
	public String getJobParameters() {
		return jobExecutionInfo.getJobParametersString();
	}

	public int getStepExecutionCount() {
		return jobExecutionInfo.getStepExecutionCount();
	}

	/**
	 * @return the step executions, in the order they were created
	 */
	public List<EloStepExecutionInfo> getStepExecutions() {
		return stepExecutions;
	}
}
