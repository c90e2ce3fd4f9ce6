/*
 * Reports a step's lifecycle on a Guava EventBus and logs read and write errors under the logger
 * name passed in. Before the step it posts the job's current status and a JobProgressEvent of 0
 * for this job and step, so subscribers start from zero. After the step it posts the status again
 * and returns the step's exit status unchanged.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.event.JobProgressEvent;
import br.com.ralronex.di.event.JobStatusEvent;

import com.google.common.eventbus.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.listener.ItemListenerSupport;

public class StepListener<I, O> extends ItemListenerSupport<I, O> implements
	StepExecutionListener {
    
	private final Logger log;
	private final EventBus eventBus;
    
	public StepListener(final String name, final EventBus eventBus) {
		this.log = LoggerFactory.getLogger(name);
		this.eventBus = eventBus;
		this.eventBus.register(this);
	}
    
	@Override
	public void onReadError(Exception ex) {
		log.error("Read Error: ", ex);
	}
    
	@Override
	public void onWriteError(Exception ex, List<? extends O> item) {
		// Only the exception is logged; the items of the failed chunk are not included in the
		// message.
		log.error("Write Error: ", ex);
	}
    
	@Override
	public void beforeStep(StepExecution stepExecution) {
		eventBus.post(new JobStatusEvent(stepExecution.getJobExecution().getStatus().name()));
		eventBus.post(new JobProgressEvent(stepExecution.getJobExecution().getJobInstance().getJobName(),
                stepExecution.getStepName(), 0));
	}
	@Override
	public ExitStatus afterStep(StepExecution stepExecution) {
		eventBus.post(new JobStatusEvent(stepExecution.getJobExecution().getStatus().name()));
		return stepExecution.getExitStatus();
	}

}
