/*
 * Exposes Spring Batch jobs over REST under /rest/jobs. It lists every registered job with its
 * executions, pages one job's instances into execution details, stops a job's latest running
 * execution, launches a job and reports a job's status. Jobs are found by exact name in the
 * injected collection of Job beans, while execution history comes from JobExplorer and the
 * JobUtils helper. A single lock shared by all job names serializes launches, and each launch is
 * announced as a JobExecutionEvent through the publisher that Spring supplies via
 * setApplicationEventPublisher.
 */
package br.com.ralronex.di.resource.batch;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.di.batch.job.JobLauncherActiveContext;
import br.com.ralronex.di.batch.job.JobUtils;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.resource.web.EloJobExecutionInfo;
import br.com.ralronex.di.resource.web.EloJobInfo;
import br.com.ralronex.di.resource.web.EloJobStatus;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.security.PermitAll;

import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionException;
import org.springframework.batch.core.JobInstance;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.batch.core.launch.JobOperator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.batch.JobExecutionEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest")
public class JobController implements ApplicationEventPublisherAware {

	@Autowired
	private JobExplorer jobExplorer;

	@Autowired
	private JobLauncherActiveContext jobLauncherActiveContext;

	@Autowired
	private JobUtils jobUtils;

	@Autowired
	private JobOperator jobOperator;

	@Autowired
	private UnicoProperties unicoProperties;

	/**
	 * Every Job bean in the context; getAllJobs, stop and launch find a job here by exact name
	 * match.
	 */
	@Autowired
	private Collection<Job> jobs;

	/**
	 * Set by Spring through setApplicationEventPublisher, which is why launch checks it for null
	 * before publishing.
	 */
	private ApplicationEventPublisher publisher;

	/**
	 * One lock for the whole controller, so only one launch runs at a time whatever the job name;
	 * a request arriving meanwhile fails at once instead of waiting.
	 */
	private final Lock lock = new ReentrantLock();

	@GetMapping("/jobs")
	@PreAuthorize("hasRole('ADMIN') or hasAuthority('UNIFICACAO_READ')")
	public ResponseEntity<List<EloJobInfo>> getJobs() {

			return ResponseEntity.ok(getAllJobs());
	}

	/**
	 * Builds one list across all jobs. A job with recorded executions contributes the entries
	 * JobUtils returns for it, and a job never run contributes one placeholder holding zero and an
	 * empty list, so every registered job appears at least once.
	 */
	private List<EloJobInfo> getAllJobs() {
		List<EloJobInfo> jobsExecutions = new ArrayList<>();

		for (Job job : jobs) {
			List<EloJobInfo> executions = jobUtils.getJobExecutions(job.getName());

			if (executions.isEmpty())
				jobsExecutions.add(new EloJobInfo(job.getName(), 0, new ArrayList<>()));
			else
				jobsExecutions.addAll(executions);
		}

		return jobsExecutions;
	}

	@GetMapping("/jobs/{jobName}")
	@PreAuthorize("hasRole('ADMIN') or hasAuthority('UNIFICACAO_READ')")
	public ResponseEntity<List<EloJobExecutionInfo>> details(@PathVariable("jobName") String jobName,
			@RequestParam(defaultValue = "0") int startJobInstance, @RequestParam(defaultValue = "20") int pageSize) {

			// startJobInstance and pageSize go straight to JobExplorer as the start index and
			// count of instances for this name, so page two of size 20 uses start 20.
			List<JobInstance> jobsInstances = jobExplorer.getJobInstances(jobName, startJobInstance, pageSize);

			List<EloJobExecutionInfo> jobsExecutionInfo = Lists.newArrayList();
			// Each instance expands into all of its executions, so a page can hold more entries
			// than pageSize: 20 instances that were each restarted once yield 40 entries.
			for (JobInstance jobInstance : jobsInstances) {
				List<JobExecution> executions = jobExplorer.getJobExecutions(jobInstance);
				for (JobExecution jobExecution : executions) {
					EloJobExecutionInfo jobExecutionInfo = new EloJobExecutionInfo(jobExecution,
							DateUtils.TIMEZONE_SAO_PAULO);
					jobsExecutionInfo.add(jobExecutionInfo);
				}
			}

			return ResponseEntity.ok(jobsExecutionInfo);
	}

	@DeleteMapping("/jobs/{jobName}")
	@PreAuthorize("hasRole('ADMIN') or hasAuthority('UNIFICACAO_CREATE')")
	public ResponseEntity<String> stop(@PathVariable("jobName") String jobName) throws JobExecutionException {

			// Only the last execution of the named job is considered, and it gets a stop signal
			// only when its status is STARTED; otherwise a not-found error is returned. If no
			// registered job has the name, nothing matches and the success message is still
			// returned.
			for (Job job : jobs) {
				if (job.getName().equals(jobName)) {
					JobExecution lastJobExecution = jobUtils.getLastJobExecution(jobName);
					if (lastJobExecution != null && lastJobExecution.getStatus().equals(BatchStatus.STARTED)) {
						// JobOperator.stop only sends the stop signal, so this response can return
						// before the job has actually halted.
						jobOperator.stop(lastJobExecution.getId());
					} else
						throw RestException.notFound("Job com nome: " + jobName + " não está rodando.");
				}
			}
			return ResponseEntity.ok("Enviado sinal de parada ao job");
	}

	/**
	 * Start a job by name. The parameters of its last execution are reused,
	 * or new ones are built when all its executions are complete.
	 *
	 * @param jobName the name of the job to start
	 * @return a success message
	 */
	@SuppressWarnings("resource")
	@PostMapping("/jobs/{jobName}")
	@PreAuthorize("hasRole('ADMIN') or hasAuthority('UNIFICACAO_CREATE')")
	public ResponseEntity<String> launch(@PathVariable("jobName") String jobName) {

			// tryLock returns false at once while another launch holds the lock, and that case is
			// answered with a not-found error naming the job.
			if (!lock.tryLock()) {
				throw RestException.notFound("Tarefa " + jobName + " já está rodando.");
			}
			// Everything after a successful tryLock sits in this try, so the finally block
			// releases the lock on every exit, including each thrown RestException.
			try {
				Job job = null;
				for (Job j : jobs) {
					if (j.getName().equals(jobName)) {
						job = j;
						break;
					}
				}
				if (null == job) {
					throw RestException.notFound("Job não encontrado com nome: " + jobName);
				}
				// The last execution's parameters are reused by default. Spring Batch treats
				// identical identifying parameters as the same job instance, so an unfinished run
				// is restarted rather than started fresh.
				JobParameters jobParameters = jobUtils.getLastJobParameters(jobName);

				// When every execution has completed, reusing the old parameters would point at an
				// already complete instance, so fresh parameters are built unless the job is one
				// of the run-once jobs.
				if (jobUtils.isAllCompleteExecutions(jobName)) {

					if (jobsOnceTime(jobName)) {
						throw RestException.status(HttpStatus.BAD_REQUEST, "Job já concluído com sucesso");
					}

					// The current time in milliseconds makes the parameter set unique, which gives
					// a new job instance; when no tenant is set on the current context, the tenant
					// is stored as an empty string.
					jobParameters = new JobParametersBuilder()
							.addLong("time", System.currentTimeMillis())
							.addString("tenant", TenantContextHolder.getTenantId().orElse(""))
							.toJobParameters();
				}
				
				// This check runs after the parameter choice, so the users job is refused whenever
				// the complete job's status is COMPLETED, even if the users job still has an
				// unfinished run.
				if (alreadyExecuteUnificacaoCompleta(jobName)) {
					throw RestException.status(HttpStatus.BAD_REQUEST, "Job já concluído com sucesso");
				}

				JobExecution jobExecution = jobLauncherActiveContext.launch(job, jobParameters);

				// Listeners also receive the event for failed executions, because it is published
				// before the status check below.
				if (publisher != null) {
					publisher.publishEvent(new JobExecutionEvent(jobExecution));
				}

				// isUnsuccessful covers FAILED and the statuses ranked above it; the error text
				// joins that status with the failure messages JobUtils gathers from the execution.
				if (jobExecution.getStatus().isUnsuccessful()) {
					throw RestException.status(HttpStatus.INTERNAL_SERVER_ERROR, String.format("%s: %s", jobExecution.getStatus(), jobUtils.getFailureMessages(jobExecution)));
				}

				return ResponseEntity.ok("Job concluído com sucesso");
			} finally {
				lock.unlock();
			}

	}

	/**
	 * True only for the users job, and only when JobUtils reports the complete job's status as
	 * COMPLETED.
	 */
	private boolean alreadyExecuteUnificacaoCompleta(String jobName) {
		return jobName.equals(EloJobInfo.JOB_UNIFICACAO_USUARIOS) && jobUtils.getJobExecutionStatus(EloJobInfo.JOB_UNIFICACAO_COMPLETA).equals(BatchStatus.COMPLETED);
	}

	/**
	 * Names the two jobs that launch refuses to start again once all their executions are
	 * complete.
	 */
	private boolean jobsOnceTime(String jobName) {
		return jobName.equals(EloJobInfo.JOB_UNIFICACAO_COMPLETA) || jobName.equals(EloJobInfo.JOB_UNIFICACAO_USUARIOS);
	}

	@GetMapping("/jobs/{jobName}/status")
	@PermitAll
	public ResponseEntity<EloJobStatus> jobNameStatus(@PathVariable("jobName") String jobName) {

			// Boolean.TRUE.equals treats a null cloud setting as false; when the flag is true,
			// every job is reported COMPLETED without looking at its execution history.
			if (Boolean.TRUE.equals(unicoProperties.getCloud())) {
				return ResponseEntity.ok(new EloJobStatus(BatchStatus.COMPLETED));
			}
			return ResponseEntity.ok(new EloJobStatus(jobUtils.getJobExecutionStatus(jobName)));
	}

	@Override
	public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
		this.publisher = applicationEventPublisher;
	}

}
