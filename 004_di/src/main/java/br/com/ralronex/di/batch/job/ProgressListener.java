/*
 * Tracks how far a step has got and publishes that on a Guava EventBus. beforeStep must run first:
 * it takes the total from the BatchProgressReader and resets the counters. After that, each
 * afterWrite adds the chunk's size and turns the count into a percentage truncated to three
 * places. sendUpdateIfNeeded then posts a JobProgressEvent only when that percentage is above the
 * last one sent.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.core.utils.NumberUtils;
import br.com.ralronex.di.event.JobProgressEvent;

import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.ItemWriteListener;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;

public class ProgressListener<T> implements StepExecutionListener, ItemWriteListener<T> {

  private static final int PLACES = 3;
  private static final double CEM = 100d;

  private AtomicDouble lastPercentageComplete;
  private AtomicLong currentItemCount;
  private double totalItemCount;
  private String stepName;
  private String jobName;

  private final Logger log;
  private final EventBus eventBus;
  private final BatchProgressReader reader;

  public ProgressListener(final String name, final EventBus eventBus,
      final BatchProgressReader reader) {
    // The logger uses the name passed in rather than this class, so each step's progress is logged
    // under its own name.
    this.log = LoggerFactory.getLogger(name);
    this.eventBus = eventBus;
    this.reader = reader;
    this.eventBus.register(this);
  }

  public void beforeStep(StepExecution stepExecution) {
    this.totalItemCount = reader.getTotalRecords();
    this.stepName = stepExecution.getStepName();
    this.currentItemCount = new AtomicLong();
    this.lastPercentageComplete = new AtomicDouble(0d);
    this.jobName = stepExecution.getJobExecution().getJobInstance().getJobName();
  }

  public ExitStatus afterStep(StepExecution stepExecution) {
    return stepExecution.getExitStatus();
  }

  public void beforeWrite(List<? extends T> items) {
  }

  public void afterWrite(List<? extends T> items) {
    currentItemCount.addAndGet(items.size());
    double percentageComplete = 0d;
    // With a zero total the percentage stays 0, which is not above the starting value of 0, so no
    // event is posted; for example, 250 written of 1000 gives 25.0.
    if (totalItemCount > 0d) {
      percentageComplete = (currentItemCount.doubleValue() * CEM) / totalItemCount;
      percentageComplete = NumberUtils.truncate(percentageComplete, PLACES);
    }
    sendUpdateIfNeeded(percentageComplete);
  }

  // To garanteed send all INT values & Ordered
  private synchronized void sendUpdateIfNeeded(double percentageComplete) {
    // The strict greater-than check, run inside the synchronized method, stops concurrent chunk
    // threads from posting a lower or repeated value; the event carries only the integer part, so
    // 25.7 is sent as 25.
    if (percentageComplete > lastPercentageComplete.get()) {
      lastPercentageComplete = new AtomicDouble(percentageComplete);
      eventBus.post(new JobProgressEvent(jobName, stepName, lastPercentageComplete.intValue()));
      log.info("Post Event: StepName: " + stepName + " Percentage:" + lastPercentageComplete.intValue());
    }
  }

  public void onWriteError(Exception exception, List<? extends T> items) {
  }

}
